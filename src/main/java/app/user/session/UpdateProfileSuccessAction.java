/*
 * Handles the reply to UserSessionManager.updateProfileJson. Here the sid field holds the profile
 * JSON string the caller posted, not a value from the reply. On success, while the user who
 * started the request is still logged in, that string is applied to the cached model through
 * UserModelHelper.applySid and the model is saved. A non-null listener then hears success, or gets
 * the server's error code and message.
 */
package app.user.session;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.UpdateUserProfileListener;
import com.obronix.common.user.entities.BaseModel;

import app.user.model.UserModelHelper;

import rx.functions.Action1;

public class UpdateProfileSuccessAction implements Action1<RspInkeDefault<BaseModel>> {
    public final UserSessionManager sessionManager;
    public final long requestUid;
    public final String sid;
    public final UpdateUserProfileListener listener;

    public UpdateProfileSuccessAction(UserSessionManager sessionManager, long requestUid, String sid,
            UpdateUserProfileListener listener) {
        this.sessionManager = sessionManager;
        this.requestUid = requestUid;
        this.sid = sid;
        this.listener = listener;
    }

    @Override
    public void call(RspInkeDefault<BaseModel> res) {
        if (res.isSuccess) {
            // isLoggedIn covers a logout during the request; the uid comparison covers a switch to
            // another account.
            if (sessionManager.isLoggedIn() && requestUid == sessionManager.getUid()) {
                NvwaUserModel userModel = sessionManager.getCurrentModel();
                UserModelHelper.applySid(userModel, sid);
                UserSessionManager.getLoginResult(sessionManager).save(userModel);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onError(new NvwaError(res.getErrorCode(), res.getErrorMessage()));
            }
        }
    }
}
