/*
 * Reads one JSON answer body: parse fills the error fields, sets isSuccess only for error_code 0,
 * and passes the whole object to parseEntity, which subclasses can override to map another part.
 */
package com.quavatro.ingkee.network.http.responser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

/**
 * Class: RspInkeDefault
 * Function: 应答 {"error_code", "error_msg", "data"}: 整个应答解析成 resultEntity
 */
public class RspInkeDefault<T> {
    public final Class<T> clazz;
    public boolean isSuccess;
    /**
     * -1 until an answer has been parsed.
     */
    public int errorCode = -1;
    public String errorMessage;
    public T resultEntity;

    public RspInkeDefault(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void parse(String body) {
        // Throws for a body that is not a JSON object, before any field changes.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonElement code = json.get("error_code");
        JsonElement message = json.get("error_msg");
        // A missing or JSON null code becomes -1, so isSuccess stays false; {"error_code":0} gives
        // 0 and success.
        errorCode = code == null || code.isJsonNull() ? -1 : code.getAsInt();
        // A missing message becomes the empty string, not null.
        errorMessage = message == null || message.isJsonNull() ? "" : message.getAsString();
        isSuccess = errorCode == 0;
        resultEntity = parseEntity(json);
    }

    public T parseEntity(JsonObject json) {
        return NwGson.get().fromJson(json, clazz);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResultEntity() {
        return resultEntity;
    }
}
