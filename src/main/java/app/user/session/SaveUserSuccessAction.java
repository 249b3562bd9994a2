/*
 * Final success branch of UserSessionManager.saveUserModelJson, run on the main thread with the
 * reply to the profile upload. The model was already saved locally before the upload, so this only
 * reports: onSuccess for a successful reply, otherwise onError with the server's code and message.
 */
package app.user.session;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.entities.BaseModel;

import rx.functions.Action1;

public class SaveUserSuccessAction implements Action1<RspInkeDefault<BaseModel>> {
    public final UserSessionManager sessionManager;
    public final SaveUserModelListener listener;

    public SaveUserSuccessAction(UserSessionManager sessionManager,
            SaveUserModelListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public void call(RspInkeDefault<BaseModel> res) {
        if (res.isSuccess) {
            listener.onSuccess();
        } else {
            listener.onError(new NvwaError(res.getErrorCode(), res.errorMessage));
        }
    }
}
