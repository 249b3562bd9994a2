/*
 * Robolectric tests that attach VerifyState to an engine binding over a test messenger and then
 * drive its "verify" channel as the Dart side would. Direct replies and the calls the plugin makes
 * back toward Dart go into one shared list, and call() returns whichever entry arrives first, so
 * each test checks one answer or event. The SIM line number and operator name come from
 * Robolectric's TelephonyManager shadow. VerifyState keeps its state in statics, which reset()
 * clears so that one test cannot leak into the next.
 */
package flutter.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyStateTest {

    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects successful replies and plugin-to-Dart calls in arrival order; call() reports only
     * element 0.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void attach() {
        new VerifyState().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger));
        // Calls the plugin makes toward Dart on "verify" are recorded as "method arguments", which
        // is how events such as the setup callback get into the list.
        messenger.dartHandlers.put("verify", (call, result) -> heard.add(call.method + " " + call.arguments));
    }

    @After
    public void reset() {
        // The setters are static, so values from one test would otherwise still be set when the
        // next one runs.
        VerifyState.setResult(null);
        VerifyState.setVerifying(false);
        VerifyState.setSecurityNum(null);
        VerifyState.setOperator(null);
    }

    /** Calls a method and idles the main looper until one reply or event is heard. */
    private Object call(String method) throws InterruptedException {
        messenger.call("verify", method, null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A null success is skipped so the wait keeps going; a method that answers null
                // and reports through an event is then judged by that event.
                if (result != null) {
                    heard.add(result);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                heard.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                heard.add("notImplemented");
            }
        });
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds in
        // total, let work posted from other threads reach the main thread.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Gives null when nothing arrived within the limit, so the assertion fails with a readable
        // value instead of hanging.
        return heard.isEmpty() ? null : heard.get(0).toString();
    }

    /**
     * Passing null for both imitates a device without a usable SIM.
     */
    private void sim(String number, String operator) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number(number);
        shadowOf(telephony).setSimOperatorName(operator);
    }

    @Test
    public void setupSendsTheSetupEvent() throws Exception {
        assertEquals("onReceiveSDKSetupCallBackEvent {code=8000, message=init success}", call("setup"));
    }

    @Test
    public void preLoginAnswersTheMaskedNumberAndOperator() throws Exception {
        sim("13812345678", "CMCC");
        // The expected number keeps the first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("{securityNum=138****5678, code=7000, operator=CMCC}", call("preLogin"));
    }

    @Test
    public void preLoginWithoutSimAnswersTheFailingCode() throws Exception {
        sim(null, null);
        assertEquals("{securityNum=null, code=7001, operator=null}", call("preLogin"));
    }
}
