package app.user.session;

import android.util.Log;

import rx.functions.Action1;

/**
 * Transport failure for saveUserModel is only logged. The listener gets no callback.
 */
public class SaveModelFailAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;

    public SaveModelFailAction(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void call(Throwable err) {
        Log.i("save model", "save model fail");
    }
}
