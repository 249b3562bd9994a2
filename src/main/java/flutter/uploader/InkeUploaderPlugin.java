/*
 * Bridges a Flutter method channel named "inke_uploader" to a native upload manager. The "init"
 * call checks for bizName and tokenUrl and configures the manager through a PluginUploadConfig.
 * The "upload" call is handed to an IO thread pool as an UploadTask, which calls back into upload,
 * and an UploadCallback later completes the Flutter result. The application context is found by
 * reflection rather than taken from the engine binding.
 */
package flutter.uploader;

import android.app.Application;
import android.os.Build;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.file.upload.manager.IKUploadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.lang.reflect.Method;
import java.util.Map;

public class InkeUploaderPlugin implements FlutterPlugin, MethodCallHandler {
    public MethodChannel channel;

    /**
     * Static bridge that lets other classes reach findCurrentApplication; it returns null when the
     * reflective lookup fails.
     */
    public static Application getApplication(InkeUploaderPlugin inkeUploaderPlugin) {
        return inkeUploaderPlugin.findCurrentApplication();
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or no calls reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "inke_uploader");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Unregistering the handler stops further calls from reaching this instance once the
        // engine detaches.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Replies at once, e.g. "Android 13" when the release string is "13".
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("init")) {
            // Each failure path replies with error code "-1" and returns, so the result is
            // answered once and the manager is never touched with missing values.
            if (call.arguments != null) {
                if (call.argument("bizName") == null) {
                    result.error(String.valueOf(-1), "bizName can not be null!", "bizName can not be null!");
                    return;
                }
                String bizName = call.argument("bizName");

                if (call.argument("tokenUrl") == null) {
                    result.error(String.valueOf(-1), "tokenUrl can not be null!", "tokenUrl can not be null!");
                    return;
                }
                String tokenUrl = call.argument("tokenUrl");

                // The config keeps this plugin so the context is looked up only when the manager
                // asks for it.
                PluginUploadConfig config = new PluginUploadConfig(this, bizName, tokenUrl);
                IKUploadManager.getInstance().init(config);
                result.success(true);
            } else {
                result.error(String.valueOf(-1), "arguments can not be null!", "arguments can not be null!");
            }
        } else if (call.method.equals("upload")) {
            // Uploading runs off the platform thread, and the result is not answered here but by
            // UploadCallback once the manager reports success or failure.
            ThreadPools.IO_THREAD_POOL.get().submit(new UploadTask(this, call, result));
        } else {
            // Any other method name is reported back as not implemented.
            result.notImplemented();
        }
    }

    public static void runUpload(InkeUploaderPlugin plugin, MethodCall call, Result result) {
        plugin.upload(call, result);
    }

    public final void upload(MethodCall call, Result result) {
        Map queryParams = call.argument("queryParams");
        Map headers = call.argument("headers");

        String type = call.argument("type");
        // A missing key yields null, which is passed to the manager unchecked.
        String filePath = call.argument("filePath");
        String opt = call.argument("opt");

        IKUploadManager.getInstance().uploadResourceWithTypeAndOpt(type, filePath, opt, new UploadCallback(this, result));
    }

    public final Application findCurrentApplication() {
        try {
            // Calls the static ActivityThread.currentApplication reflectively, so a context is
            // available without storing one from the binding; any exception is printed and null is
            // returned.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
