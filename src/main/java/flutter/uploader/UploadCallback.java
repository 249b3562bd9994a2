/*
 * Completes one Flutter upload call from the manager's listener events: success replies with the
 * file hash, failure replies with the status as the error code, and start and progress events are
 * ignored.
 */
package flutter.uploader;

import com.quavatro.ingkee.file.upload.manager.UploadListener;

import io.flutter.plugin.common.MethodChannel;

public class UploadCallback implements UploadListener {

    public final InkeUploaderPlugin plugin;

    public final MethodChannel.Result result;

    public UploadCallback(InkeUploaderPlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long transfer, long total) {

    }

    @Override
    public void onSuccess(String hash, String url) {
        result.success(hash);
    }

    @Override
    public void onFailure(int status, String message) {
        // The numeric status becomes a string code, e.g. 5 becomes "5", and the message fills both
        // message and details.
        result.error(String.valueOf(status), message, message);
    }
}
