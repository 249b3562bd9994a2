/*
 * Sends one passthrough message to Dart as a JSON string on the main thread; unlike
 * NotificationTask it ignores the foreground flag and drops the message only when no sink is
 * subscribed.
 */
package app.push.bridge;

import org.json.JSONObject;

public class PassthroughTask implements Runnable {
    public final JSONObject message;
    public final PushEventListener listener;

    public PassthroughTask(PushEventListener listener, JSONObject msg) {
        this.listener = listener;
        message = msg;
    }

    @Override
    public void run() {
        if (PushPlugin.getPassthroughSink(listener.plugin) != null) {
            PushPlugin.getPassthroughSink(listener.plugin).success(message.toString());
        }
    }
}
