/*
 * Carries one "upload" call and its result onto a pool thread, where run hands both, unchanged, to
 * the plugin's upload method.
 */
package flutter.uploader;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class UploadTask implements Runnable {

    public final InkeUploaderPlugin plugin;

    public final MethodCall call;

    public final MethodChannel.Result result;

    public UploadTask(InkeUploaderPlugin plugin, MethodCall call, MethodChannel.Result result) {
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    @Override
    public void run() {
        InkeUploaderPlugin.runUpload(plugin, call, result);
    }
}
