/*
 * Checks that FlutterVersionPlugin, registered through the registrar form registerWith, answers
 * getPlatformVersion on the "get_version" channel and reports any other method as not implemented.
 */
package version.channel;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterVersionPluginTest {

    private final BinaryMessenger messenger = new BinaryMessenger();

    /** The reply to a call, as "success VALUE" or "notImplemented". */
    private String call(String method) {
        // The reply is read right after the call, with no looper idling, so the test depends on
        // the plugin answering synchronously. With no answer, it returns null.
        String[] reply = new String[1];
        messenger.call("get_version", method, null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "success " + result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    @Test
    public void registeredThroughTheRegistrarItAnswersThePlatformVersion() {
        // The registrar is given as a lambda that only supplies the test messenger.
        FlutterVersionPlugin.registerWith(() -> messenger);
        assertEquals("success Android 15", call("getPlatformVersion"));
        assertEquals("notImplemented", call("getBuildNumber"));
    }
}
