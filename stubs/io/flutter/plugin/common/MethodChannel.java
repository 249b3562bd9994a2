// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel: a named channel on the stand-in messenger.
package io.flutter.plugin.common;

public class MethodChannel {

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.handlers.remove(name);
        } else {
            messenger.handlers.put(name, handler);
        }
    }

    /**
     * The Dart handler runs at once on this thread, unlike Flutter, which posts it asynchronously.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.invoke(name, method, arguments);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
