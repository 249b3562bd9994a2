/*
 * Drives the uploader plugin through its method channel under Robolectric. attach wires a new
 * plugin to the messenger before each test, and reset clears the upload manager afterwards. call
 * sends one method and turns the reply into a string, so one assertion checks the outcome, code
 * and message together. map builds argument maps from alternating keys and values.
 */
package flutter.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.file.upload.manager.IKUploadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InkeUploaderPluginTest {

    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void attach() {
        new InkeUploaderPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger));
    }

    @After
    public void reset() {
        IKUploadManager.getInstance().init(null);
    }

    /** Sends a call and waits for its reply, given as "success VALUE" or "error CODE MESSAGE". */
    private String call(String method, Map<String, Object> arguments) throws InterruptedException {
        // Capacity one: only one reply is expected, and a second add would throw.
        BlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        messenger.call("inke_uploader", method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.add("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.add("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                reply.add("notImplemented");
            }
        });
        // poll returns null after five seconds with no reply, which fails the equality check
        // instead of hanging the test.
        return reply.poll(5, TimeUnit.SECONDS);
    }

    private static Map<String, Object> map(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void uploadAnswersTheHashOfTheFile() throws Exception {
        assertEquals("success Android 15", call("getPlatformVersion", null));
        assertEquals("success true", call("init", map("bizName", "avatar", "tokenUrl", "http://127.0.0.1/token")));
        File file = new File(context.getCacheDir(), "a.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        // A successful upload answers with a hash string for the file written above.
        assertEquals("success aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d",
                call("upload", map("type", "image", "filePath", file.getPath())));
        // A copy also lands under the files directory, in a folder named by bizName and then by
        // the current uid from the atom.
        assertTrue(new File(context.getFilesDir(), "avatar/" + AtomManager.getInstance().getAtomModel().getUid() + "/a.txt").isFile());
        // This map has no "type" argument, and the reported error is the missing file, code -3
        // with the path in the message.
        assertEquals("error -3 no such file: /no/such/file", call("upload", map("filePath", "/no/such/file")));
    }

    @Test
    public void initRefusesMissingArguments() throws Exception {
        // A null map and each missing required argument are reported as code -1 errors that name
        // what is missing.
        assertEquals("error -1 arguments can not be null!", call("init", null));
        assertEquals("error -1 bizName can not be null!", call("init", map("tokenUrl", "http://127.0.0.1/token")));
        assertEquals("error -1 tokenUrl can not be null!", call("init", map("bizName", "avatar")));
    }
}
