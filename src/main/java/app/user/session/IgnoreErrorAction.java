package app.user.session;

import rx.functions.Action1;

/**
 * Error handler for updateUserProfile. The throwable is dropped and no listener hears of it.
 */
public class IgnoreErrorAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;

    public IgnoreErrorAction(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void call(Throwable throwable) {
        //  ignore
    }
}
