/*
 * Handles the server's reply after UserSessionManager.saveUserModel uploads a model's profile. On
 * a successful reply the whole model given to saveUserModel, not just its profile, is saved to
 * memory and the cache file, but only if the session still belongs to the uid captured before the
 * request. A non-null listener then hears success, or gets the server's error code and message.
 */
package app.user.session;

import android.util.Log;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.entities.BaseModel;

import rx.functions.Action1;

public class SaveModelSuccessAction implements Action1<RspInkeDefault<BaseModel>> {
    public final UserSessionManager sessionManager;
    public final long requestUid;
    public final NvwaUserModel model;
    public final SaveUserModelListener listener;

    public SaveModelSuccessAction(UserSessionManager sessionManager, long requestUid,
            NvwaUserModel model, SaveUserModelListener listener) {
        this.sessionManager = sessionManager;
        this.requestUid = requestUid;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void call(RspInkeDefault<BaseModel> res) {
        Log.i("save model", "save model success");
        if (res.isSuccess) {
            // Example: saved while uid 42 was logged in, now uid 7 is; the save is skipped so 7's
            // cache isn't overwritten, yet the listener still hears success.
            if (sessionManager.getUid() == requestUid) {
                UserSessionManager.getLoginResult(sessionManager)
                        .save(this.model);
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
