package com.obronix.common.baselibcomponent.utils.flutter;

import com.obronix.common.baselibcomponent.utils.gson.NwGson;

import java.util.HashMap;
import java.util.Map;

/**
 * 回给 Flutter 的结果: errorCode, errorMessage 和 data, 都是 Flutter 编解码能传的值
 */
public class FlutterResponse {

    public static Map<String, Object> success() {
        return success(null);
    }

    /**
     * A map is sent as it is; any other object becomes a map of its JSON fields.
     */
    public static Map<String, Object> success(Object data) {
        Map<String, Object> ret = error(0, "");
        if (data != null) {
            ret.put("data", data instanceof Map ? data
                    : NwGson.get().fromJson(NwGson.get().toJsonTree(data), Map.class));
        }
        return ret;
    }

    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("errorCode", code);
        ret.put("errorMessage", message);
        return ret;
    }
}
