/*
 * Handles the reply to UserSessionManager.updateUserProfile's partial profile update. On success,
 * and only while the user who started the request is still logged in, the reply is merged into the
 * cached current model: the profile comes from the result entity when one is present, the raw
 * result goes through UserModelHelper.applyRawResult, and the model is saved to memory and the
 * cache file. A non-null listener then hears success, or gets the server's error code and message.
 */
package app.user.session;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.UpdateUserProfileListener;

import app.user.model.UserModelHelper;

import rx.functions.Action1;

public class UpdateProfileResponseAction implements Action1<RspNvwaDefault> {
    public final UserSessionManager sessionManager;
    public final long requestUid;
    public final UpdateUserProfileListener listener;

    public UpdateProfileResponseAction(UserSessionManager sessionManager, long requestUid,
            UpdateUserProfileListener listener) {
        this.sessionManager = sessionManager;
        this.requestUid = requestUid;
        this.listener = listener;
    }

    @Override
    public void call(RspNvwaDefault res) {
        if (res.isSuccess) {
            if (sessionManager.isLoggedIn() && requestUid == sessionManager.getUid()) {
                NvwaUserModel userModel = sessionManager.getCurrentModel();
                // With no entity or no profile in the reply, the cached profile stays as it was.
                if (res.getResultEntity() != null
                        && ((NvwaUserModel) res.getResultEntity()).profile != null) {
                    userModel.profile = ((NvwaUserModel) res.getResultEntity()).profile;
                }
                UserModelHelper.applyRawResult(userModel, res.getRawResult());
                UserSessionManager.getLoginResult(sessionManager)
                        .save(userModel);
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
