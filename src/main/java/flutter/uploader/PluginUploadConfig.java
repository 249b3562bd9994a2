/*
 * Supplies the upload manager with settings: the business name and token URL captured at init, a
 * context looked up through the plugin on each request, and the user id read fresh from the shared
 * atom model each time.
 */
package flutter.uploader;

import android.content.Context;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.file.upload.manager.UploadConfig;

public class PluginUploadConfig implements UploadConfig {

    public final InkeUploaderPlugin plugin;

    public final String bizName;

    public final String tokenUrl;

    public PluginUploadConfig(InkeUploaderPlugin plugin, String bizName, String tokenUrl) {
        this.plugin = plugin;
        this.bizName = bizName;
        this.tokenUrl = tokenUrl;
    }

    @Override
    public String getBizName() {
        return bizName;
    }

    @Override
    public Context getContext() {
        // May be null when the reflective application lookup fails.
        return InkeUploaderPlugin.getApplication(plugin);
    }

    @Override
    public String getTokenUrl() {
        return tokenUrl;
    }

    @Override
    public String getUid() {
        return AtomManager.getInstance().getAtomModel().getUid();
    }
}
