package app.user.session;

import rx.functions.Action1;

/**
 * Error handler for updateProfileJson. Failures are dropped without notifying the listener.
 */
public class IgnoreProfileErrorAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;

    public IgnoreProfileErrorAction(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void call(Throwable throwable) {
        //  ignore
    }
}
