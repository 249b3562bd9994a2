/*
 * Drives the login network calls against the local account server, started in setUp and stopped in
 * tearDown for each test. The first test walks a phone login through the rebind steps to logoff,
 * checking the session before and after. The second shows that a trilateral bind sent right after
 * a trilateral login gets a local reply and never reaches the server. The third covers the JSON
 * sanitizer.
 */
package com.obronix.common.user.manager;

import static com.obronix.common.user.manager.AccountServerSupport.await;
import static com.obronix.common.user.manager.AccountServerSupport.phoneLogin;
import static com.obronix.common.user.manager.AccountServerSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;
import app.user.model.SidUserModel;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.api.PhoneBindInfoModel;
import com.quavatro.ingkee.network.http.NetworkCallback;

import reactive.ResultStream;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginNetManagerTest {
    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServerSupport.start();
    }

    @After
    public void tearDown() {
        AccountServerSupport.stop(server);
    }

    @Test
    public void phoneLoginRebindAndLogoff() throws Exception {
        RspNvwaDefault<SidUserModel> login = phoneLogin("13800001111");
        SidUserModel user = login.getResultEntity();
        assertEquals("13800001111", user.bindInfo.get(0).unionid);
        // The session id must appear in the raw text the server returned, not only in the parsed
        // model.
        assertTrue(login.getRawResult().contains(user.sid));
        assertTrue(await(LoginNetManager.checkSession(user.sid)).getResultEntity().data.valid);
        // Rebind and logoff run with this login's session in the atom, as after a real login.
        session(user);

        // the new phone only after the old one is checked
        String oldId = await(LoginNetManager.sendOldPhoneRebindCode("86", "13800001111", user.uid))
                .getResultEntity().data.request_id;
        // Asking for the new phone's code with a null seq id, before the old phone has been
        // checked, is refused with ERR_STEP.
        assertEquals(AccountServer.ERR_STEP,
                await(LoginNetManager.sendNewPhoneLoginCode("86", "13900002222", user.uid, 0, null)).getErrorCode());
        // The old phone's code is its last four digits, "1111". Checking it yields the seq id that
        // unlocks the new-phone step.
        String seqId = await(LoginNetManager.checkOldPhoneRebindCode(user.uid, "1111", oldId, "13800001111"))
                .getResultEntity().data.seq_id;
        String newId = await(LoginNetManager.sendNewPhoneLoginCode("86", "13900002222", user.uid, 0, seqId))
                .getResultEntity().data.request_id;
        // "1111" is wrong for the new phone, whose code is "2222", the last four digits of
        // "13900002222".
        assertEquals(AccountServer.ERR_CODE,
                await(LoginNetManager.checkNewPhoneRebindCode(user.uid, "1111", newId, "13900002222")).getErrorCode());
        RspNvwaDefault<PhoneBindInfoModel> rebound =
                await(LoginNetManager.checkNewPhoneRebindCode(user.uid, "2222", newId, "13900002222"));
        // After the rebind, the first bound account is the new number.
        assertEquals("13900002222", rebound.getResultEntity().bindInfo.get(0).unionid);

        assertTrue(await(LoginNetManager.logoff()).isSuccess);
        // After logoff the same sid checks as no longer valid.
        assertFalse(await(LoginNetManager.checkSession(user.sid)).getResultEntity().data.valid);
    }

    @Test
    public void trilateralLoginAndBindWithinOneSecondSendOneRequest() throws Exception {
        AtomicReference<RspNvwaDefault<SidUserModel>> told = new AtomicReference<>();
        // The login is both returned as a stream and reported through the callback, and the test
        // requires the same response object from each.
        ResultStream<RspNvwaDefault<SidUserModel>> sent = LoginNetManager.trilateralLogin("weixin", "app", null, "wx1",
                null, new NetworkCallback<RspNvwaDefault<SidUserModel>>() {
                    @Override
                    public void onSuccess(RspNvwaDefault<SidUserModel> response) {
                        told.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                }, SidUserModel.class);
        // the bind right after is answered at once with a response no server filled
        assertEquals(-1, await(LoginNetManager.trilateralBind("qq", "app", null, "qq1", null)).getErrorCode());
        // The login is awaited only after the bind has been answered, so the bind is issued while
        // the login has only just been sent.
        RspNvwaDefault<SidUserModel> login = await(sent);
        assertSame(login, told.get());
        // hits counts requests per endpoint on the server: exactly one login, and no bind request
        // at all.
        assertEquals(1, (int) server.hits.get("ACCOUNT_THIRDPART_LOGIN"));
        assertNull(server.hits.get("ACCOUNT_THIRD_BIND"));

        // Moving the last request time back by a second makes the next call count as late without
        // sleeping.
        LoginNetManager.lastRequestTime -= 1000;
        session(login.getResultEntity());
        // This time the bind reaches the server, and the account now holds two bindings.
        assertEquals(2, await(LoginNetManager.trilateralBind("qq", "app", null, "qq1", null))
                .getResultEntity().bindInfo.size());
    }

    @Test
    public void sanitizeJsonDropsAgeAndUid() {
        // The "uid" and "age" keys are removed and "nick" stays.
        assertEquals("{\"nick\":\"a\"}", LoginNetManager.sanitizeJson("{\"uid\":1,\"age\":20,\"nick\":\"a\"}").toString());
        // Text that is not JSON yields null instead of an exception.
        assertNull(LoginNetManager.sanitizeJson("not json"));
    }
}
