// Stand-in for the push SDK's com.quavatro.ikpush.PushListener: what the app hears of the messages that arrive.
package com.quavatro.ikpush;

import android.content.Context;

import org.json.JSONObject;

public interface PushListener {

    /** A passthrough message arrived on the push channel of this type. */
    void onReceive(Context context, int type, JSONObject msg);

    /** A notification was shown. */
    void onNotification(Context context, int type, String msg);

    /** The user clicked a notification; true when the listener has handled it. */
    boolean dispatchNotificationMsg(Context context, int type, JSONObject msg);
}
