// Stand-in for the push SDK's com.quavatro.ikpush.platform.PushLoader: one push channel that the app ships.
package com.quavatro.ikpush.platform;

import android.content.Context;

public interface PushLoader {

    /** The type that this channel's messages carry to the listeners. */
    int getPushType();

    /** Starts the channel on this device and returns the device's token on it. */
    String load(Context context);
}
