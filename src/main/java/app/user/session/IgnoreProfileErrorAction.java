package app.user.session;

import j.c.b_2;

/**
 * Error handler for updateProfileJson. Failures are dropped without notifying the listener.
 */
public class IgnoreProfileErrorAction implements b_2<Throwable> {
    public final UserSessionManager sessionManager;

    public IgnoreProfileErrorAction(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void call(Throwable throwable) {
        //  ignore
    }
}
