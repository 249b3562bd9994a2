// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel: a named event stream on the stand-in
// messenger.
package io.flutter.plugin.common;

public final class EventChannel {

    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Keeps the handler in the messenger's map by name; Flutter instead wraps it and registers a
     * message handler on the messenger.
     */
    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.streamHandlers.remove(name);
        } else {
            messenger.streamHandlers.put(name, handler);
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
