/*
 * Holds process-wide push state shared by the plugin and the listeners: a foreground flag and a
 * list of notification messages held until Dart asks for them. Its static helpers decide whether
 * the app is running by looking for the launcher activity among running tasks, and start that
 * activity when it is not. CachingPushListener fills the list, PushPlugin.syncNotificationMessages
 * drains it, and PushPlugin.initPush sets the flag.
 */
package app.push.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quavatro.ikpush.PushFacade;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送管理类
 */
public class PushManager {

    public static final PushManager instance = new PushManager();
    /**
     * Stays false until initPush succeeds, and while false NotificationTask and
     * syncNotificationMessages deliver nothing.
     */
    public boolean inForeground = false;
    /**
     * syncNotificationMessages removes each message from this list once it has been sent.
     */
    public List<JSONObject> pendingMessages = new LinkedList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public static List pendingMessagesOf(PushManager manager) {
        return manager.pendingMessages;
    }

    public void registerListener() {
        PushFacade.getInstance().registerPushListener(new CachingPushListener(this));
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public List<JSONObject> getPendingMessages() {
        return pendingMessages;
    }

    public static boolean isAppRunning(Context context) {
        return isLauncherTaskRunning(context);
    }

    public static void launchLauncherActivity(Context context) {
        startLauncherActivity(context);
    }

    public static String getMyLauncherClassName(Context context) {
        String className;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the name is built from the package, e.g. com.example.app gives
        // com.example.app.MainActivity.
        if (intent == null) {
            className = context.getApplicationContext().getPackageName() + ".MainActivity";
        } else {
            className = intent.getComponent().getClassName();
        }
        return className;
    }

    public static boolean isLauncherTaskRunning(Context context) {
        String className = getMyLauncherClassName(context);
        return isActivityInTasks(context, className);
    }

    public static boolean isActivityInTasks(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 tasks; since Android 5.0 this call returns only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            String topName = task.topActivity.getClassName();
            // A match on either the top or the root activity counts, so the app is seen as running
            // even when another of its activities is on top.
            if (topName.equals(activityName) || task.baseActivity.getClassName().equals(activityName)) {
                Log.i("InkePushManager", task.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + task.baseActivity.getPackageName());
                return true;
            }
        }
        return false;
    }

    public static void startLauncherActivity(Context context) {
        String className = getMyLauncherClassName(context);
        try {
            Intent intent = new Intent(context, Class.forName(className));
            // NEW_TASK is required when the context is not an activity, and SINGLE_TOP reuses an
            // instance that is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("InkePushManager", "startLauncherActivity error: " + e.getMessage());
        }
    }
}
