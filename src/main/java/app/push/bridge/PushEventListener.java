/*
 * Forwards push SDK callbacks to Flutter. Passthrough messages become a PassthroughTask and
 * notification messages a NotificationTask, each posted to the main looper because Flutter event
 * sinks must be called on the platform thread.
 */
package app.push.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavatro.ikpush.PushListener;

import java.util.Locale;

import org.json.JSONObject;

public class PushEventListener implements PushListener {
    public final PushPlugin plugin;

    public PushEventListener(PushPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Context context, int channelType, JSONObject msg) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new PassthroughTask(this, msg));
    }

    /**
     * Raw notification strings are ignored.
     */
    @Override
    public void onNotification(Context context, int channelType, String msg) {
    }

    @Override
    public boolean dispatchNotificationMsg(Context context, int channelType, JSONObject msg) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new NotificationTask(this, msg));
        // Logs under the flutter tag after posting, with the message JSON printed in full.
        String linkStr = String.format(Locale.US, "channelType = %d, link = %s", channelType, msg);
        Log.d("flutter", linkStr);
        return false;
    }
}
