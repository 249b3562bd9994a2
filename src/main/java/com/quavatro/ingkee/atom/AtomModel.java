/*
 * Immutable set of common request parameters; toMap puts uid and sid only when they are non-null
 * and always puts smid.
 */
package com.quavatro.ingkee.atom;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** 公共请求参数：uid、sid 和本设备的 smid */
public class AtomModel {

    public final String uid;
    public final String sid;
    public final String smid;

    public AtomModel(String uid, String sid, String smid) {
        this.uid = uid;
        this.sid = sid;
        this.smid = smid;
    }

    static String newSmid() {
        // A random UUID without its four hyphens, so its 36 characters become 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getUid() {
        return uid;
    }

    public String getSmid() {
        return smid;
    }

    /** The parameters that are set, by name. */
    public Map<String, String> toMap() {
        // A new map on each call, so callers can change it without touching this model.
        Map<String, String> map = new HashMap<>();
        if (uid != null) {
            map.put("uid", uid);
        }
        if (sid != null) {
            map.put("sid", sid);
        }
        map.put("smid", smid);
        return map;
    }
}
