/*
 * Supplies the push SDK configuration built by PushPlugin.initPush. The app name, registration
 * URLs and notification channel settings are fixed at construction, while device identifiers are
 * read from AtomManager each time they are asked for. The SDK receives this object through
 * PushFacade.init and calls its getters from there, and createPushLoaders hands the same object to
 * PushLoaderFactory.
 */
package app.push.bridge;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.text.TextUtils;

import app.vendor.loader.PushLoaderFactory;

import com.quavatro.ikpush.PushFacade;
import com.quavatro.ikpush.platform.PushLoader;
import com.quavatro.ingkee.atom.AtomManager;

import java.util.List;
import java.util.Map;

public class PushConfigImpl implements PushFacade.PushConfig {
    public final PushPlugin plugin;
    public final String appName;
    public final String registerUrl;
    public final String deviceRegisterUrl;
    public final String groupId;
    public final String groupName;
    public final String channelId;
    public final String channelName;

    public PushConfigImpl(PushPlugin plugin, String appName, String registerUrl, String deviceRegisterUrl, String groupId, String groupName, String channelId, String channelName) {
        this.plugin = plugin;
        this.appName = appName;
        this.registerUrl = registerUrl;
        this.deviceRegisterUrl = deviceRegisterUrl;
        this.groupId = groupId;
        this.groupName = groupName;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    @Override
    public void createNotificationChannel(NotificationManager manager) {
        // All four values must be non-empty, and initPush substitutes an empty string for any
        // missing key, so omitting even one skips both group and channel creation.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Ties the channel to the group created just above through the same groupId.
            notificationChannel.setGroup(groupId);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public Map<String, String> getAtomMap() {
        // Looks up the atom model on each call, so values set after init are picked up.
        return AtomManager.getInstance().getAtomModel().toMap();
    }

    @Override
    public String getDeviceRegisterUrl() {
        return deviceRegisterUrl;
    }

    @Override
    public String getRegisterUrl() {
        return registerUrl;
    }

    @Override
    public String getSmid() {
        return AtomManager.getInstance().getAtomModel().getSmid();
    }


    @Override
    public List<PushLoader> createPushLoaders() {
        // Passes this config so the loaders it builds can reach the same settings.
        return PushLoaderFactory.createLoaders(this);
    }
}
