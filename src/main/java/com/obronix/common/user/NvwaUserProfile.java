/*
 * Holds a user's profile fields and writes them as JSON with the shared Gson, field names as keys;
 * unset numbers appear as 0.
 */
package com.obronix.common.user;

import com.obronix.common.baselibcomponent.utils.gson.NwGson;

/**
 * 用户资料
 */
public class NvwaUserProfile {
    public long uid;
    public String nick;
    public String portrait;
    public int gender;
    public String birth;
    public int age;
    public String description;

    public String toJson() {
        return NwGson.get().toJson(this);
    }
}
