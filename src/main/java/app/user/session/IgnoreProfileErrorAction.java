/*
 * Error branch paired with UpdateProfileSuccessAction when UserSessionManager.updateProfileJson
 * posts profile JSON. A thrown error is wrapped in an NvwaError for the listener's onError, and
 * the cached user model is left as it was, since only the success action saves.
 */
package app.user.session;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.UpdateUserProfileListener;

import rx.functions.Action1;

/**
 * Error handler for updateProfileJson. The listener hears of a failure as code -1.
 */
public class IgnoreProfileErrorAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;
    public final UpdateUserProfileListener listener;

    public IgnoreProfileErrorAction(UserSessionManager sessionManager, UpdateUserProfileListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        listener.onError(new NvwaError(throwable));
    }
}
