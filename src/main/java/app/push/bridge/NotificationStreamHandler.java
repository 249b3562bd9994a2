/*
 * Keeps the plugin's notification sink in step with Dart by storing the sink when a listener
 * subscribes and clearing it to null on cancel, which stops NotificationTask and
 * syncNotificationMessages from sending.
 */
package app.push.bridge;

import io.flutter.plugin.common.EventChannel;

public class NotificationStreamHandler implements EventChannel.StreamHandler {
    public final PushPlugin plugin;

    public NotificationStreamHandler(PushPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        PushPlugin.setNotificationSink(plugin, eventSink);
    }

    @Override
    public void onCancel(Object arguments) {
        PushPlugin.setNotificationSink(plugin, null);
    }
}
