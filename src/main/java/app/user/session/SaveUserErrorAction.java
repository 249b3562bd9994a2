/*
 * Error branch of UserSessionManager.saveUserModelJson: a throwable from parsing, the local save
 * or the upload reaches the listener as code -1 with a fixed internal-error message, and the
 * throwable's own message is logged under the NvwaUserSdk tag.
 */
package app.user.session;

import com.quavatro.ingkee.logger.IKLog;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.SaveUserModelListener;

import rx.functions.Action1;

public class SaveUserErrorAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;
    public final SaveUserModelListener listener;

    public SaveUserErrorAction(UserSessionManager sessionManager,
            SaveUserModelListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public void call(Throwable err) {
        listener.onError(new NvwaError(-1, "内部异常"));
        IKLog.e("NvwaUserSdk", err.getMessage());
    }
}
