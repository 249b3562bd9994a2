/*
 * Delivers a map to Dart in one of two ways: with no pending result and a method name, it invokes
 * that method on the state's channel as a pushed event; otherwise it completes the given result
 * with the map.
 */
package flutter.verify;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class ChannelReplyTask implements Runnable {

    public final VerifyState plugin;

    public final MethodChannel.Result result;

    public final String method;

    public final Map arguments;

    public ChannelReplyTask(VerifyState plugin, MethodChannel.Result result, String method, Map arguments) {
        this.plugin = plugin;
        this.result = result;
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        // A non-null result always wins, even when a method name is also set.
        if (null == result && null != method) {
            // 主动回调
            VerifyState.getChannel(plugin).invokeMethod(method, arguments);
        } else {
            result.success(arguments);
        }
    }
}
