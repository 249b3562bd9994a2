package app.user.session;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.user.entities.BaseModel;
import com.obronix.common.user.manager.LoginNetManager;

import j.c.p;
import j.f_2;

import org.json.JSONObject;

/**
 * Posts the "profile" object taken from saveUserModelJson, serialized as a JSON string.
 */
public class JsonToLoginMapper implements p<JSONObject, f_2<RspInkeDefault<BaseModel>>> {
    public final UserSessionManager sessionManager;

    public JsonToLoginMapper(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public f_2<RspInkeDefault<BaseModel>> call(JSONObject json) {
        return LoginNetManager.postUserProfileJson(json.toString());
    }
}
