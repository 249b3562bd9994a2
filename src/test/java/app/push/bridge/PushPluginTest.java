/*
 * Robolectric tests for PushPlugin, driving its inke_push method channel and listening on its
 * passthrough and notification event channels through a BinaryMessenger. Each test starts from
 * attach. attach clears the PushFacade and PushManager singletons through reset, registers a
 * launcher activity, attaches the plugin and subscribes two sinks that collect events into lists.
 * reset also runs after every test, so state left in the shared singletons does not carry into the
 * next one. call returns whatever the Result stored by the time messenger.call returns, so the
 * tests rely on replies arriving synchronously.
 */
package app.push.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quavatro.ikpush.PushFacade;
import com.quavatro.ikpush.platform.LocalPushLoader;
import com.quavatro.ingkee.atom.AtomManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {

    public static class Launcher extends Activity {
    }

    /**
     * Robolectric's application serves as the plugin's context and is also used to inspect
     * notification channels and started activities.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Events from the two event channels, in arrival order; an error event adds only its code.
     */
    final List<Object> passthrough = new ArrayList<>();
    final List<Object> notifications = new ArrayList<>();

    @Before
    public void attach() throws Exception {
        // reset also runs first, so even the first test starts with empty singleton state.
        reset();
        ComponentName launcher = new ComponentName(app, Launcher.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity is registered because a click before init starts the launcher,
        // which notificationBeforeInitIsQueuedUntilSync asserts.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        new PushPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));
        // Both sinks are subscribed at setup; a test that needs a missing listener cancels one
        // itself, as the queueing test does.
        messenger.listen("inke_push_channel_passthrough", null, sink(passthrough));
        messenger.listen("inke_push_channel_notification", null, sink(notifications));
    }

    @After
    public void reset() {
        PushFacade facade = PushFacade.getInstance();
        facade.listeners.clear();
        facade.registrations.clear();
        facade.tokens.clear();
        facade.config = null;
        // The foreground flag and the pending queue live in the PushManager singleton, so they are
        // reset here between tests.
        PushManager.getInstance().setInForeground(false);
        PushManager.getInstance().getPendingMessages().clear();
    }

    static EventChannel.EventSink sink(List<Object> events) {
        return new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            // Only the code is stored, so a list's toString can mix error codes with event
            // payloads.
            public void error(String code, String message, Object details) {
                events.add(code);
            }

            public void endOfStream() {
            }
        };
    }

    /**
     * Success results become strings by concatenation, so true gives "true" and null gives "null".
     * Errors give their message and notImplemented gives that word. The result is null if no reply
     * arrived before messenger.call returned.
     */
    String call(String method, Object arguments) {
        String[] reply = new String[1];
        messenger.call("inke_push", method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = "" + result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = message;
            }

            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    /**
     * Builds a complete top-level init map; tests remove keys from it one by one to reach each
     * null check.
     */
    static Map<String, Object> initArguments(Map<String, Object> android) {
        Map<String, Object> map = new HashMap<>();
        map.put("appName", "demo");
        map.put("registerUrl", "http://127.0.0.1/bind");
        map.put("deviceRegisterUrl", "http://127.0.0.1/device");
        map.put("android", android);
        return map;
    }

    /**
     * Init with all four Android channel fields, which should create channel c inside group g.
     */
    String init() {
        Map<String, Object> android = new HashMap<>();
        android.put("groupId", "g");
        android.put("groupName", "Group");
        android.put("channelId", "c");
        android.put("channelName", "Channel");
        return call("init", initArguments(android));
    }

    void click(String link) throws Exception {
        // Simulates a click on a local push whose payload holds only a link; idling the main
        // looper lets posted handling finish before assertions run.
        PushFacade.getInstance().clickNotification(app, LocalPushLoader.PUSH_TYPE, new JSONObject().put("link", link));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initMakesTheChannelAndStartsThePushChannels() {
        // Init replies true, creates channel c inside group g named Group, and leaves exactly one
        // token in PushFacade.
        assertEquals("true", init());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("g", manager.getNotificationChannel("c").getGroup());
        assertEquals("Group", manager.getNotificationChannelGroup("g").getName());
        assertEquals(1, PushFacade.getInstance().tokens.size());
    }

    @Test
    public void initChecksItsArgumentsInOrder() {
        Map<String, Object> arguments = initArguments(null);
        // Each removal exposes an earlier check, so the plugin tests appName first (reported as
        // param), then registerUrl, deviceRegisterUrl and finally android. A null argument map
        // replies false rather than an error.
        assertEquals("android can not be null", call("init", arguments));
        arguments.remove("deviceRegisterUrl");
        assertEquals("deviceRegisterUrl can not be null", call("init", arguments));
        arguments.remove("registerUrl");
        assertEquals("registerUrl can not be null", call("init", arguments));
        arguments.remove("appName");
        assertEquals("param can not be null", call("init", arguments));
        assertEquals("false", call("init", null));
        // an incomplete android map makes no channel
        assertEquals("true", call("init", initArguments(new HashMap<>(Collections.singletonMap("channelId", "c")))));
        // With only channelId in the android map, init still succeeds but creates no channel c.
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel("c"));
    }

    @Test
    public void bindRegistersWithTheConfig() {
        // uid 7 is bound and then unbound, then the device registers; both null-uid calls fail
        // before registering, so exactly three registrations are recorded.
        init();
        assertEquals("true", call("bind", Collections.singletonMap("uid", 7)));
        assertEquals("true", call("unbind", Collections.singletonMap("uid", 7)));
        assertEquals("true", call("bindByDeviceId", null));
        assertEquals("uid can not be null", call("bind", null));
        assertEquals("uid can not be null", call("unbind", null));
        List<Map<String, Object>> registrations = PushFacade.getInstance().registrations;
        assertEquals(3, registrations.size());
        Map<String, Object> bind = registrations.get(0);
        // The bind entry joins registerUrl and appName from init with the uid, and its smid comes
        // from AtomManager's model.
        assertEquals("http://127.0.0.1/bind 7 demo", bind.get("url") + " " + bind.get("uid") + " " + bind.get("appName"));
        assertEquals(AtomManager.getInstance().getAtomModel().getSmid(), bind.get("smid"));
        assertEquals("unregister", registrations.get(1).get("action"));
        assertEquals("http://127.0.0.1/device", registrations.get(2).get("url"));
    }

    @Test
    public void passthroughAndNotificationReachTheirListeners() throws Exception {
        init();
        // After init, a passthrough receive and a click go straight to their sinks as JSON
        // objects, and nothing stays queued.
        PushFacade.getInstance().receive(app, LocalPushLoader.PUSH_TYPE, new JSONObject().put("text", "hi"));
        click("a");
        assertEquals("[{\"text\":\"hi\"}]", passthrough.toString());
        assertEquals("[{\"link\":\"a\"}]", notifications.toString());
        assertTrue(PushManager.getInstance().getPendingMessages().isEmpty());
    }

    @Test
    public void notificationBeforeInitIsQueuedUntilSync() throws Exception {
        // Before init no sink is reached; the click starts the launcher activity and the message
        // waits in PushManager's pending queue.
        click("a");
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notifications.isEmpty());
        init();
        // without a listener the queue is kept
        messenger.cancel("inke_push_channel_notification", null);
        // With the notification sink cancelled, syncNotificationMsg still replies true but keeps
        // the single pending message. After listening again, the next sync delivers it and empties
        // the queue.
        assertEquals("true", call("syncNotificationMsg", null));
        assertEquals(1, PushManager.getInstance().getPendingMessages().size());
        messenger.listen("inke_push_channel_notification", null, sink(notifications));
        call("syncNotificationMsg", null);
        assertEquals("[{\"link\":\"a\"}]", notifications.toString());
        assertTrue(PushManager.getInstance().getPendingMessages().isEmpty());
    }

    @Test
    public void notificationWhileTheAppRunsIsNotQueued() throws Exception {
        // A running task whose top and base activity is Launcher makes the app look foregrounded.
        // The click therefore neither queues the message nor starts an activity. Tasks are cleared
        // right after the click.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, Launcher.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        click("a");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
        assertTrue(PushManager.getInstance().getPendingMessages().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
