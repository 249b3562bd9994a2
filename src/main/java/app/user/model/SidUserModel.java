package app.user.model;

import com.google.gson.JsonObject;
import com.obronix.common.user.api.NvwaUserModel;

/**
 * 带服务端原始 json 的用户模型
 */
public class SidUserModel extends NvwaUserModel {
    /**
     * The user JSON as the server gave it, with later replies laid over it.
     */
    public JsonObject data;

    /**
     * The text of data, or the JSON that saveUserModelJson was given.
     */
    public String rawJson;
}
