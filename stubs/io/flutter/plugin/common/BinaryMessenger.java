// Stand-in for the Flutter engine's messenger (io.flutter.plugin.common.BinaryMessenger): it routes calls and
// events by channel name between the plug-ins and the Dart side, here the example host or a test.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {

    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    /** What the Dart side hears of each channel's invokeMethod. */
    public final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    /** The Dart side calls a method; a channel without a handler answers notImplemented. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        MethodChannel.Result checked = new CodecResult(reply);
        if (handler == null) {
            checked.notImplemented();
            return;
        }
        // The handler runs at once on the calling thread, unlike Flutter, which delivers Dart's
        // calls on the platform's main thread.
        try {
            handler.onMethodCall(new MethodCall(method, arguments), checked);
        } catch (RuntimeException e) {
            checked.error("error", e.getMessage(), null);
        }
    }

    /** The Dart side listens to an event channel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, new CodecSink(sink));
        }
    }

    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    /** The platform side invokes a method of the Dart side. */
    public void invoke(String channel, String method, Object arguments) {
        check(arguments);
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), new CodecResult(null));
        }
    }

    /** As Flutter's standard codec: only these values cross the channel. */
    public static Object check(Object value) {
        // Short, Byte, Float, BigInteger, non-String CharSequences and numeric arrays are rejected
        // here, unlike Flutter's standard codec, which encodes them; values also pass uncopied.
        if (value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                check(item);
            }
            return value;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                check(entry.getKey());
                check(entry.getValue());
            }
            return value;
        }
        throw new IllegalArgumentException("Unsupported value: " + value + " of " + value.getClass());
    }

    static class CodecResult implements MethodChannel.Result {
        final MethodChannel.Result reply;

        CodecResult(MethodChannel.Result reply) {
            this.reply = reply;
        }

        @Override
        public void success(Object result) {
            check(result);
            if (reply != null) {
                reply.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            check(errorDetails);
            if (reply != null) {
                reply.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            if (reply != null) {
                reply.notImplemented();
            }
        }
    }

    /**
     * Events keep flowing after endOfStream or cancel, unlike Flutter's sink, which drops them
     * once the stream has ended.
     */
    static class CodecSink implements EventChannel.EventSink {
        final EventChannel.EventSink sink;

        CodecSink(EventChannel.EventSink sink) {
            this.sink = sink;
        }

        @Override
        public void success(Object event) {
            sink.success(check(event));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            sink.error(errorCode, errorMessage, check(errorDetails));
        }

        @Override
        public void endOfStream() {
            sink.endOfStream();
        }
    }
}
