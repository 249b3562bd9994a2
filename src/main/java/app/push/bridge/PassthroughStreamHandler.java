/*
 * Stores the sink given when Dart subscribes to the passthrough channel in the plugin and clears
 * it on cancel, so PassthroughTask knows where to deliver.
 */
package app.push.bridge;

import io.flutter.plugin.common.EventChannel;

public class PassthroughStreamHandler implements EventChannel.StreamHandler {
    public final PushPlugin plugin;

    public PassthroughStreamHandler(PushPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        PushPlugin.setPassthroughSink(plugin, eventSink);
    }

    @Override
    public void onCancel(Object arguments) {
        PushPlugin.setPassthroughSink(plugin, null);
    }
}
