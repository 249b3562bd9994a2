// Stand-in for a push channel of the push SDK: the device's own channel, whose messages the device's side (the
// example host, a test) delivers through PushFacade.
package com.quavatro.ikpush.platform;

import android.content.Context;

import java.util.UUID;

public class LocalPushLoader implements PushLoader {

    public static final int PUSH_TYPE = 1;

    public String token;

    @Override
    public int getPushType() {
        return PUSH_TYPE;
    }

    @Override
    public String load(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
