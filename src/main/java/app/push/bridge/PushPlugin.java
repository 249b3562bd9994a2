/*
 * Connects the push SDK to Flutter. Attaching to the engine opens the inke_push method channel and
 * two event channels, whose stream handlers store the passthrough and notification sinks in this
 * object. It also registers two SDK listeners, one forwarding messages to those sinks and one
 * queuing clicks while the app is not running. Dart must call init first, because that starts the
 * SDK and sets the foreground flag that notification delivery checks. syncNotificationMsg then
 * flushes queued notifications to the notification sink.
 */
package app.push.bridge;

import android.annotation.SuppressLint;
import android.app.Application;

import com.quavatro.ikpush.PushFacade;
import com.quavatro.ikpush.utils.CollectionUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PushPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Kept so its handler can be cleared on detach.
     */
    public MethodChannel methodChannel;
    public EventChannel.EventSink passthroughSink;
    public EventChannel.EventSink notificationSink;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "inke_push");
        methodChannel.setMethodCallHandler(this);
        EventChannel passThroughChannel = new EventChannel(binding.getBinaryMessenger(), "inke_push_channel_passthrough");
        passThroughChannel.setStreamHandler(new PassthroughStreamHandler(this));
        EventChannel notificationChannel = new EventChannel(binding.getBinaryMessenger(), "inke_push_channel_notification");
        notificationChannel.setStreamHandler(new NotificationStreamHandler(this));
        // Forwards live messages to the event sinks, which stay null until Dart subscribes.
        PushFacade.getInstance().registerPushListener(new PushEventListener(this));
        // Queues a notification clicked before init, while the app is not running
        PushManager.getInstance().registerListener();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("init")) {
            // 1.初始化推送
            initPush(call, result);
        } else if ("bind".equals(call.method)) {
            // 2.注册推送
            if (call.argument("uid") != null) {
                // The value is cast to Integer on assignment, so a non-integer uid throws
                // ClassCastException instead of returning an error.
                Integer uid = call.argument("uid");
                PushFacade.getInstance().registerWhenLogin(uid);
                result.success(true);
            } else
                result.error("-1", "uid can not be null", "uid can not be null");
        } else if ("unbind".equals(call.method)) {
            // 3.解绑推送
            if (call.argument("uid") != null) {
                // Uses the same uid check and cast as bind.
                Integer uid = call.argument("uid");
                PushFacade.getInstance().unRegisterWhenLogout(uid);
                result.success(true);
            } else
                result.error("-1", "uid can not be null", "uid can not be null");
        } else if ("bindByDeviceId".equals(call.method)) {
            PushFacade.getInstance().registerByDeviceId();
            result.success(true);
        } else if ("syncNotificationMsg".equals(call.method)) {
            syncNotificationMessages();
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Called by the stream handlers, where null means no Dart listener is attached; the tasks and
     * syncNotificationMessages test for that before sending.
     */
    public static EventChannel.EventSink setPassthroughSink(PushPlugin plugin, EventChannel.EventSink sink) {
        plugin.passthroughSink = sink;
        return sink;
    }

    public static EventChannel.EventSink setNotificationSink(PushPlugin plugin, EventChannel.EventSink sink) {
        plugin.notificationSink = sink;
        return sink;
    }

    public static EventChannel.EventSink getPassthroughSink(PushPlugin plugin) {
        return plugin.passthroughSink;
    }

    public static EventChannel.EventSink getNotificationSink(PushPlugin plugin) {
        return plugin.notificationSink;
    }

    public final void initPush(MethodCall call, MethodChannel.Result result) {
        // A call with no arguments reports false and leaves the SDK uninitialised.
        if (call.arguments != null) {
            String appName = getStringArgument("appName", call);
            if (appName == null) {
                result.error("-1", "param can not be null", "appName");
                return;
            }
            String registerUrl = getStringArgument("registerUrl", call);
            if (registerUrl == null) {
                result.error("-1", "registerUrl can not be null", "registerUrl can not be null");
                return;
            }
            String deviceRegisterUrl = getStringArgument("deviceRegisterUrl", call);
            if (deviceRegisterUrl == null) {
                result.error("-1", "deviceRegisterUrl can not be null", "deviceRegisterUrl can not be null");
                return;
            }

            if (call.argument("android") != null) {
                // The nested map holds the notification channel settings, and the cast throws if
                // android is not a map.
                HashMap<String, Object> map = call.argument("android");
                // Each missing key becomes an empty string, which makes PushConfigImpl skip
                // channel creation, and a non-string value throws on the cast.
                String groupId = "";
                if (map.get("groupId") != null) {
                    groupId = (String) map.get("groupId");
                }

                String groupName = "";
                if (map.get("groupName") != null) {
                    groupName = (String) map.get("groupName");
                }

                String channelId = "";
                if (map.get("channelId") != null) {
                    channelId = (String) map.get("channelId");
                }

                String channelName = "";
                if (map.get("channelName") != null) {
                    channelName = (String) map.get("channelName");
                }
                // The Application comes from the reflective lookup in getApplication, which
                // returns null if the lookup fails.
                PushFacade.getInstance().init(getApplication(), new PushConfigImpl(this, appName, registerUrl, deviceRegisterUrl, groupId, groupName, channelId, channelName));
                // Setting the flag here lets NotificationTask and syncNotificationMessages
                // deliver; before a successful init the first drops messages and the second keeps
                // them queued.
                PushManager.getInstance().setInForeground(true);
                result.success(true);
            } else {
                result.error("-1", "android can not be null", "android can not be null");
            }
        } else {
            result.success(false);
        }
    }

    public final String getStringArgument(String key, MethodCall call) {
        // A value that is not a String throws ClassCastException on this return.
        return call.argument(key);
    }

    public final void syncNotificationMessages() {
        List<JSONObject> notificationMessages = PushManager.getInstance().getPendingMessages();
        if (CollectionUtils.isEmpty(notificationMessages)) {
            return;
        }
        // While the flag is false the queued messages are kept for a later sync.
        if (PushManager.getInstance().isInForeground()) {
            Iterator<JSONObject> iterator = notificationMessages.iterator();
            // stop once no notification listener is attached; remaining messages stay pending
            while (notificationSink != null && iterator.hasNext()) {
                JSONObject message = iterator.next();
                notificationSink.success(message.toString());
                // Removing each message after sending keeps a later sync from resending it; e.g.
                // with three queued and a sink attached, all three go out and the list ends empty.
                iterator.remove();
            }
        }
    }

    public final Application getApplication() {
        try {
            // Calls the hidden static ActivityThread.currentApplication by reflection, passing a
            // null receiver because the method is static; any failure is printed and null is
            // returned.
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
