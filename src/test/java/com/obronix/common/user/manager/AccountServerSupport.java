/*
 * Test helpers that start an in-process account server, point the URL builder and app context at
 * it, and turn asynchronous login calls into plain return values. start and stop must bracket each
 * test, because stop clears static state that start and the login calls set: the base URL, the
 * context, the last request time and the session held in the atom. await subscribes to an
 * Observable. waitFor then idles the Robolectric main looper in 10 ms steps until a value or an
 * error lands, so callbacks posted there run on the test thread.
 */
package com.obronix.common.user.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import accountserver.AccountServer;
import app.user.AppContextHolder;
import app.user.model.SidUserModel;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.quavatro.ingkee.atom.AtomManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import rx.Observable;

/** Starts the account server for a test and waits for replies, which come on the main looper. */
public class AccountServerSupport {
    public static AccountServer start() throws Exception {
        AccountServer server = AccountServer.start();
        NvwaURLBuilder.init(server.baseUrl);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        return server;
    }

    public static void stop(AccountServer server) {
        server.stop();
        NvwaURLBuilder.baseUrl = null;
        AppContextHolder.context = null;
        // Reset so that timing left by one test's requests does not carry into the next test.
        LoginNetManager.lastRequestTime = -1;
        AtomManager.getInstance().getAtomBuilder().setUidSid(null, null).build();
    }

    /** Puts a login's session in the atom, as the session manager does. */
    public static void session(SidUserModel user) {
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(user.uid), user.sid).build();
    }

    /** Logs in with the code that the server sends to the phone, its last four digits. */
    public static RspNvwaDefault<SidUserModel> phoneLogin(String phone) throws Exception {
        String requestId = await(LoginNetManager.sendPhoneLoginCode(phone, "86")).getResultEntity().data.request_id;
        // For "13800001111", substring(7) gives "1111", which is sent together with the request id
        // returned by the first call.
        return await(LoginNetManager.phoneLogin(phone, phone.substring(7), requestId, SidUserModel.class));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so the wait gives up after roughly five seconds
        // plus the time spent idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a reply arriving during the last sleep still counts.
        if (!done.getAsBoolean()) {
            throw new AssertionError("no reply");
        }
    }

    public static <T> T await(Observable<T> stream) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The value and the error go into one reference, and the check below tells them apart by
        // type. A stream that completes without an item never sets it, so waitFor fails with "no
        // reply".
        stream.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        // Unchecked cast: any value that is not a Throwable is taken to be of the stream's type.
        return (T) result.get();
    }
}
