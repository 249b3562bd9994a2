/*
 * Error branch of the subscription that UserSessionManager.updateUserProfile makes on
 * LoginNetManager.updatePartialProfile. Any thrown error is wrapped in an NvwaError and passed
 * straight to the listener's onError, with no retry and no change to the cached user model.
 */
package app.user.session;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.UpdateUserProfileListener;

import rx.functions.Action1;

/**
 * Error handler for updateUserProfile. The listener hears of the throwable as code -1.
 */
public class IgnoreErrorAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;
    public final UpdateUserProfileListener listener;

    public IgnoreErrorAction(UserSessionManager sessionManager, UpdateUserProfileListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        listener.onError(new NvwaError(throwable));
    }
}
