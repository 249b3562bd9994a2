/*
 * Robolectric tests for UserSessionManager against an AccountServer started for each test,
 * covering login, logout, profile refresh and the save and update paths. The manager keeps the
 * current model in memory and in a cache file. cached() reads that file through a fresh manager,
 * so assertions see the stored state rather than the in-memory copy. Asynchronous results go to
 * one Listener that appends models, success strings and error codes to replies, and reply waits
 * for and removes the oldest. tearDown stops the server and restores a default PickleService,
 * undoing the counting service one test installs.
 */
package app.user.session;

import static com.obronix.common.user.manager.AccountServerSupport.phoneLogin;
import static com.obronix.common.user.manager.AccountServerSupport.session;
import static com.obronix.common.user.manager.AccountServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;
import app.service.ServiceManager;
import app.user.model.SidUserModel;
import app.user.model.UserModelHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.pickle.GsonPickleService;
import com.obronix.common.pickle.api.PickleService;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.api.UpdateUserProfileListener;
import com.obronix.common.user.manager.AccountServerSupport;
import com.quavatro.ingkee.atom.AtomManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {
    /**
     * Started in setUp and stopped in tearDown; tests read its accounts and hits maps directly to
     * see what reached the server.
     */
    AccountServer server;
    UserSessionManager<SidUserModel> manager = new UserSessionManager<>(SidUserModel.class);
    List<Object> replies = new ArrayList<>();
    Listener listener = new Listener();

    /**
     * One object serves all three listener types, so every result lands in one list: a model for
     * fetches, the string success for saves and updates, and the integer error code for failures.
     */
    class Listener implements FetchUserModelListener<SidUserModel>, SaveUserModelListener, UpdateUserProfileListener {
        @Override
        public void onNewData(SidUserModel data) {
            replies.add(data);
        }

        @Override
        public void onSuccess() {
            replies.add("success");
        }

        @Override
        public void onError(NvwaError error) {
            replies.add(error.errorCode);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AccountServerSupport.start();
    }

    @After
    public void tearDown() {
        AccountServerSupport.stop(server);
        ServiceManager.getInstance().services.put(PickleService.class, new GsonPickleService());
    }

    /**
     * Logs in over the account server and copies the raw server result into the model, then hands
     * the model to the manager and asserts that login accepted it.
     */
    SidUserModel login(String phone) throws Exception {
        RspNvwaDefault<SidUserModel> rsp = phoneLogin(phone);
        SidUserModel model = rsp.getResultEntity();
        UserModelHelper.applyRawResult(model, rsp.getRawResult());
        assertTrue(manager.login(model));
        return model;
    }

    /** What the cache file holds, read by a manager with nothing in memory. */
    static SidUserModel cached() {
        return new UserSessionManager<>(SidUserModel.class).getUserModel();
    }

    JsonObject serverProfile(long uid) {
        return server.accounts.get(uid).getAsJsonObject("profile");
    }

    Object reply() throws Exception {
        // waitFor blocks until a reply exists; removing index 0 consumes replies in the order they
        // were added.
        waitFor(() -> !replies.isEmpty());
        return replies.remove(0);
    }

    @Test
    public void loginKeepsModelAndGivesAtomItsSession_logoutClears() throws Exception {
        SidUserModel model = login("13800001111");
        assertSame(model, manager.getCurrentModel());
        // The cached copy carries the sid both as a field and inside its data object.
        assertEquals(model.sid, cached().sid);
        assertEquals(model.sid, cached().data.get("sid").getAsString());
        // Login also passes the uid and sid on to AtomManager's model.
        assertEquals(String.valueOf(model.uid), AtomManager.getInstance().getAtomModel().getUid());
        assertEquals(model.sid, AtomManager.getInstance().getAtomModel().toMap().get("sid"));
        assertEquals("13800001111", manager.getPhoneUnionId());

        manager.logout();
        assertFalse(manager.isLoggedIn());
        // After logout, a fresh manager finds no cached model.
        assertNull(cached());
    }

    @Test
    public void loginWithAnotherUidClearsTheOldResult() throws Exception {
        // Counts cache clears by wrapping the pickle service; tearDown puts the default service
        // back.
        int[] clears = {0};
        ServiceManager.getInstance().services.put(PickleService.class, new GsonPickleService() {
            @Override
            public synchronized void clear(String path) {
                clears[0]++;
                super.clear(path);
            }
        });
        login("13800001111");
        login("13800001111");
        // Logging the same uid in twice clears nothing; a different uid clears once, and its model
        // replaces the cached one.
        assertEquals(0, clears[0]);
        SidUserModel other = login("13900002222");
        assertEquals(1, clears[0]);
        assertEquals(other.uid, cached().uid);
    }

    @Test
    public void refreshUserModelMergesProfileAuditAndBindInfo() throws Exception {
        SidUserModel model = login("13800001111");
        // The server's profile and audit nicks differ, so the refreshed model shows that each is
        // merged from its own source, along with the single bind entry.
        serverProfile(model.uid).addProperty("nick", "Bob");
        server.accounts.get(model.uid).getAsJsonObject("audit").addProperty("nick", "Bobby");
        manager.refreshUserModel(model.uid, listener);
        SidUserModel fresh = (SidUserModel) reply();
        assertEquals("Bob", fresh.profile.nick);
        assertEquals("Bobby", fresh.audit.get("nick").getAsString());
        assertEquals(1, fresh.bindInfo.size());
        // The refresh keeps the logged-in sid in the cache while taking the new profile.
        assertEquals(model.sid, cached().sid);
        assertEquals("Bob", cached().data.getAsJsonObject("profile").get("nick").getAsString());

        // uid 1 is unknown to the server, which answers with ERR_USER.
        manager.refreshUserModel(1, listener);
        assertEquals(AccountServer.ERR_USER, reply());
    }

    @Test
    public void profileUpdatesReachServerAndCache() throws Exception {
        SidUserModel model = login("13800001111");
        // After updateUserProfile, the server profile has nick but no age, and the cache shows the
        // new nick.
        manager.updateUserProfile("{\"nick\":\"A\",\"age\":9}", listener);
        assertEquals("success", reply());
        assertEquals("A", serverProfile(model.uid).get("nick").getAsString());
        assertFalse(serverProfile(model.uid).has("age"));
        assertEquals("A", cached().profile.nick);

        manager.updateProfileJson("{\"description\":\"hi\"}", listener);
        assertEquals("success", reply());
        assertEquals("hi", serverProfile(model.uid).get("description").getAsString());
        assertEquals("hi", cached().profile.description);
        assertEquals(model.sid, cached().sid);

        // saveUserModel uploads an edited copy of the cached model, and both the server and the
        // cache take its nick.
        SidUserModel edited = cached();
        edited.profile.nick = "C";
        manager.saveUserModel(edited, listener);
        assertEquals("success", reply());
        assertEquals("C", serverProfile(model.uid).get("nick").getAsString());
        assertEquals("C", cached().profile.nick);
    }

    @Test
    public void saveUserModelJsonUploadsTheProfileOnly() throws Exception {
        SidUserModel model = login("13800001111");
        // rawJson holds the whole user object; only its profile reaches the server, while the full
        // string becomes the cached rawJson.
        JsonObject user = JsonParser.parseString(model.rawJson).getAsJsonObject();
        user.getAsJsonObject("profile").addProperty("nick", "D");
        manager.saveUserModelJson(user.toString(), listener);
        assertEquals("success", reply());
        assertEquals("D", serverProfile(model.uid).get("nick").getAsString());
        assertEquals(user.toString(), cached().rawJson);

        // Without a profile nothing is uploaded, so the update count stays at 1, yet the save
        // succeeds and the cached model loses its profile.
        user.remove("profile");
        manager.saveUserModelJson(user.toString(), listener);
        assertEquals("success", reply());
        assertEquals(1, (int) server.hits.get("USER_PROFILE_UPDATE"));
        assertNull(cached().profile);

        // Unparsable JSON fails with -1.
        manager.saveUserModelJson("{bad", listener);
        assertEquals(-1, reply());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // the server knows the session, but no model is cached
        SidUserModel user = phoneLogin("13900002222").getResultEntity();
        session(user);
        manager.refreshUserModel(user.uid, listener);
        assertEquals(-1, reply());

        SidUserModel model = login("13800001111");
        // With the server stopped, each of the four network calls reports -1 to the listener.
        server.stop();
        manager.updateUserProfile("{\"nick\":\"A\"}", listener);
        assertEquals(-1, reply());
        manager.updateProfileJson("{\"nick\":\"A\"}", listener);
        assertEquals(-1, reply());
        manager.saveUserModel(model, listener);
        assertEquals(-1, reply());
        manager.refreshUserModel(model.uid, listener);
        assertEquals(-1, reply());
    }

    @Test
    public void replyForALoggedOutUidLeavesTheCacheAlone() throws Exception {
        SidUserModel model = login("13800001111");
        // Logout follows the two requests at once. Both still report success, and the cache is
        // empty afterwards.
        manager.updateUserProfile("{\"nick\":\"late\"}", listener);
        manager.saveUserModel(model, listener);
        manager.logout();
        assertEquals("success", reply());
        assertEquals("success", reply());
        assertNull(cached());
    }
}
