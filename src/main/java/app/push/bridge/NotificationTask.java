/*
 * Sends one notification message to Dart as its JSON string, running on the main thread after
 * PushEventListener posts it.
 */
package app.push.bridge;

import org.json.JSONObject;

public class NotificationTask implements Runnable {
    public final JSONObject message;
    public final PushEventListener listener;

    public NotificationTask(PushEventListener listener, JSONObject msg) {
        this.listener = listener;
        message = msg;
    }

    @Override
    public void run() {
        // If the foreground flag is off or no listener is subscribed, the message is dropped, not
        // queued.
        if (PushManager.getInstance().isInForeground() && PushPlugin.getNotificationSink(listener.plugin) != null) {
            PushPlugin.getNotificationSink(listener.plugin).success(message.toString());
        }
    }
}
