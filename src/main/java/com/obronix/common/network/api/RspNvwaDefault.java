/*
 * Parses a reply's data member into the target class with the shared Gson and keeps its JSON text
 * for code needing fields the class lacks.
 */
package com.obronix.common.network.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

/**
 * 应答的 data 解析成 resultEntity, data 的文本留作 rawResult
 */
public class RspNvwaDefault<T> extends RspInkeDefault<T> {
    public String rawResult;

    public RspNvwaDefault(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public T parseEntity(JsonObject json) {
        JsonElement data = json.get("data");
        // A missing or null data gives a null entity and leaves rawResult as it was.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        rawResult = data.toString();
        return NwGson.get().fromJson(data, clazz);
    }

    public String getRawResult() {
        return rawResult;
    }
}
