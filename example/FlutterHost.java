// The example host: under Robolectric it plays the Flutter engine. It attaches the plug-ins, sends them the calls
// of a calls file (-Dcalls=FILE, default example/calls.txt; a line is "CHANNEL METHOD JSON-ARGUMENTS", # starts a
// comment), waits for each reply and prints it, with every event and invokeMethod that the plug-ins send back.
// It starts the account server stand-in and writes its address for $ACCOUNT_SERVER in the calls. Other lines play the
// device's side (README): file, sim, listen, device, install and sleep.

import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.push.bridge.PushPlugin;

import com.quavatro.ikpush.PushFacade;
import com.quavatro.ikpush.platform.LocalPushLoader;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flutter.uploader.InkeUploaderPlugin;
import flutter.verify.VerifyState;
import nvwa.user.flutter.FlutterUserPlugin;

import version.channel.FlutterVersionPlugin;

@RunWith(RobolectricTestRunner.class)
public class FlutterHost {

    public final BinaryMessenger messenger = new BinaryMessenger();

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger);
        FlutterVersionPlugin.registerWith(() -> messenger);
        new InkeUploaderPlugin().onAttachedToEngine(binding);
        new VerifyState().onAttachedToEngine(binding);
        new PushPlugin().onAttachedToEngine(binding);
        // The app's launcher activity, which a push plug-in starts for a notification clicked while the app is not running
        ComponentName launcher = new ComponentName(context, MainActivity.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, main);
        new FlutterUserPlugin().onAttachedToEngine(binding);
        AccountServer accountServer = AccountServer.start();
        for (String channel : messenger.handlers.keySet()) {
            messenger.dartHandlers.put(channel, (call, result) ->
                    System.out.println("invoke " + channel + " " + call.method + " " + call.arguments));
        }
        String calls = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim().replace("$ACCOUNT_SERVER", accountServer.baseUrl);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("file")) {
                // file PATH TEXT: makes a file for the run
                Files.write(Paths.get(parts[1]), parts[2].getBytes(StandardCharsets.UTF_8));
                continue;
            }
            if (parts[0].equals("sim")) {
                // sim [NUMBER OPERATOR]: sets the SIM's line number and operator name, or with none clears them
                TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
                shadowOf(telephony).setLine1Number(parts.length > 1 ? parts[1] : null);
                shadowOf(telephony).setSimOperatorName(parts.length > 2 ? parts[2] : null);
                continue;
            }
            if (parts[0].equals("listen")) {
                listen(parts[1]);
                continue;
            }
            if (parts[0].equals("device")) {
                device(context, parts[1], parts.length > 2 ? parts[2] : null);
                continue;
            }
            if (parts[0].equals("install")) {
                PackageInfo app = new PackageInfo();
                app.packageName = parts[1];
                shadowOf(context.getPackageManager()).installPackage(app);
                continue;
            }
            if (parts[0].equals("sleep")) {
                Thread.sleep(Long.parseLong(parts[1]));
                continue;
            }
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            call(parts[0], parts[1], arguments);
        }
        accountServer.stop();
    }

    /** Sends one call and idles the main looper until its reply comes, ten seconds at the most. */
    public void call(String channel, String method, Object arguments) throws InterruptedException {
        String prefix = channel + " " + method + " -> ";
        AtomicBoolean replied = new AtomicBoolean();
        messenger.call(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println(prefix + "success " + result);
                replied.set(true);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println(prefix + "error " + errorCode + " " + errorMessage + " " + errorDetails);
                replied.set(true);
            }

            @Override
            public void notImplemented() {
                System.out.println(prefix + "notImplemented");
                replied.set(true);
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (!replied.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!replied.get()) {
            System.out.println(prefix + "no reply");
        }
    }

    /** "listen CHANNEL": the Dart side listens to an event channel; each event is printed. */
    public void listen(String channel) {
        messenger.listen(channel, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                System.out.println("event " + channel + " " + event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("event " + channel + " error " + errorCode + " " + errorMessage + " " + errorDetails);
            }

            @Override
            public void endOfStream() {
                System.out.println("event " + channel + " end");
            }
        });
    }

    /**
     * The device's side: "device passthrough JSON" delivers a push message, "device notification JSON" clicks a push
     * notification (before inke_push init the app is not running), "device channels" prints the notification channels.
     * Prints each activity that was started.
     */
    public void device(Context context, String kind, String json) throws Exception {
        if (kind.equals("passthrough")) {
            PushFacade.getInstance().receive(context, LocalPushLoader.PUSH_TYPE, new JSONObject(json));
        } else if (kind.equals("notification")) {
            PushFacade.getInstance().clickNotification(context, LocalPushLoader.PUSH_TYPE, new JSONObject(json));
        } else if (kind.equals("channels")) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            for (NotificationChannelGroup group : manager.getNotificationChannelGroups()) {
                System.out.println("device channel group " + group.getId() + " " + group.getName());
            }
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                System.out.println("device channel " + channel.getId() + " " + channel.getName() + " in " + channel.getGroup());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("device started " + started.getComponent().getClassName());
        }
    }

    public static class MainActivity extends Activity {
    }

    /** JSON as Flutter's codec carries it: maps, lists, strings, numbers, booleans and null. */
    public static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
