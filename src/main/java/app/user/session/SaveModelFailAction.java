/*
 * Paired with SaveModelSuccessAction on the stream from LoginNetManager.updateProfile in
 * UserSessionManager.saveUserModel; this branch only reports, so the locally cached model keeps
 * its old state.
 */
package app.user.session;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.SaveUserModelListener;

import rx.functions.Action1;

/**
 * Transport failure for saveUserModel is logged and reported to the listener as code -1.
 */
public class SaveModelFailAction implements Action1<Throwable> {
    public final UserSessionManager sessionManager;
    public final SaveUserModelListener listener;

    public SaveModelFailAction(UserSessionManager sessionManager, SaveUserModelListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public void call(Throwable err) {
        Log.i("save model", "save model fail");
        // The listener is called without a null check here, so callers of saveUserModel need to
        // pass a non-null one for this path.
        listener.onError(new NvwaError(err));
    }
}
