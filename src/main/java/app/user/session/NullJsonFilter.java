/*
 * Filter step in saveUserModelJson that decides whether the extracted profile still has to be
 * uploaded.
 */
package app.user.session;

import com.obronix.common.user.api.SaveUserModelListener;

import rx.functions.Func1;

import org.json.JSONObject;

public class NullJsonFilter implements Func1<JSONObject, Boolean> {
    public final UserSessionManager sessionManager;
    public final SaveUserModelListener listener;

    public NullJsonFilter(UserSessionManager sessionManager,
            SaveUserModelListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    @Override
    public Boolean call(JSONObject json) {
        // The full model was already saved locally, so a missing profile object counts as success:
        // the listener hears onSuccess and the item is dropped before the upload and
        // SaveUserSuccessAction.
        if (json == null && listener != null) {
            listener.onSuccess();
        }
        return json != null;
    }
}
