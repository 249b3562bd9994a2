/*
 * Queues push notifications that arrive while the app is not running: dispatchNotificationMsg adds
 * the message to the shared PushManager pending list and starts the launcher activity, while the
 * other two callbacks ignore their input.
 */
package app.push.bridge;

import android.content.Context;

import com.quavatro.ikpush.PushListener;

import org.json.JSONObject;

/**
 * 缓存推送消息
 */
public class CachingPushListener implements PushListener {
    public final PushManager pushManager;

    public CachingPushListener(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void onReceive(Context context, int type, JSONObject msg) {

    }

    @Override
    public void onNotification(Context context, int type, String msg) {

    }

    @Override
    public boolean dispatchNotificationMsg(Context context, int pushType, JSONObject msg) {
        // Queues only when the foreground flag is off and the launcher activity is found in no
        // running task; in every case it returns false.
        if (!pushManager.isInForeground() && !PushManager.isAppRunning(context)) {
            PushManager.pendingMessagesOf(pushManager).add(msg);
            PushManager.launchLauncherActivity(context);
        }
        return false;
    }
}
