package app.user.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.api.NvwaUserModel;

import java.util.Map;

/**
 * 把服务端返回的 json 写进用户模型
 */
public class UserModelHelper {

    /**
     * Lays the keys of raw (a JSON object) over a SidUserModel's data and rawJson. Anything else
     * is left as it is.
     */
    public static void applyRawResult(NvwaUserModel model, String raw) {
        JsonObject result = parseObject(raw);
        if (!(model instanceof SidUserModel) || result == null) {
            return;
        }
        SidUserModel sidModel = (SidUserModel) model;
        JsonObject data = data(sidModel);
        for (Map.Entry<String, JsonElement> entry : result.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        sidModel.rawJson = data.toString();
    }

    /**
     * The model's data; an empty one starts from the JSON that saveUserModelJson kept in rawJson.
     */
    public static JsonObject data(SidUserModel model) {
        if (model.data == null) {
            JsonObject saved = parseObject(model.rawJson);
            model.data = saved == null ? new JsonObject() : saved;
        }
        return model.data;
    }

    /**
     * Lays the profile JSON that the server took over the model's profile, and, as it came, over
     * the profile object of its data.
     */
    public static void applySid(NvwaUserModel model, String json) {
        JsonObject posted = parseObject(json);
        if (posted == null) {
            return;
        }
        JsonObject profile = model.profile == null ? new JsonObject()
                : NwGson.get().toJsonTree(model.profile).getAsJsonObject();
        JsonObject data = model instanceof SidUserModel ? data((SidUserModel) model) : new JsonObject();
        JsonObject dataProfile = data.get("profile") instanceof JsonObject
                ? data.getAsJsonObject("profile") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : posted.entrySet()) {
            profile.add(entry.getKey(), entry.getValue());
            dataProfile.add(entry.getKey(), entry.getValue());
        }
        model.profile = NwGson.get().fromJson(profile, NvwaUserProfile.class);
        JsonObject result = new JsonObject();
        result.add("profile", dataProfile);
        applyRawResult(model, result.toString());
    }

    public static JsonObject parseObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
