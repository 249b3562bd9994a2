/*
 * Upload step of UserSessionManager.saveUserModelJson: the profile object that got past
 * NullJsonFilter is turned back into a string and posted with LoginNetManager.postUserProfileJson,
 * and flatMap merges that response stream into the chain that ends in SaveUserSuccessAction.
 */
package app.user.session;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.user.entities.BaseModel;
import com.obronix.common.user.manager.LoginNetManager;

import rx.functions.Func1;
import rx.Observable;

import org.json.JSONObject;

public class JsonToLoginMapper implements Func1<JSONObject, Observable<RspInkeDefault<BaseModel>>> {
    public final UserSessionManager sessionManager;

    public JsonToLoginMapper(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public Observable<RspInkeDefault<BaseModel>> call(JSONObject json) {
        return LoginNetManager.postUserProfileJson(json.toString());
    }
}
