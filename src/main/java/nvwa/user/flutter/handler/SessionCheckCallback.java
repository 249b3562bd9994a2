/*
 * Completes the channel reply for a session check. Success forwards the response model's data
 * field as returned, and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.SessionCheckListener;
import com.obronix.common.user.api.SessionCheckRespondModel;

import io.flutter.plugin.common.MethodChannel;

/**
 * session校验回调
 */
public class SessionCheckCallback implements SessionCheckListener {

  public final SessionCheckHandler owner;
  public final MethodChannel.Result result;

  public SessionCheckCallback(SessionCheckHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onNewData(SessionCheckRespondModel data) {
    // Only the data field is sent, not the whole response model, and it is passed on without
    // conversion.
    result.success(FlutterResponse.success(data.data));
  }

  @Override
  public void onError(NvwaError error) {
    // The error is sent via result.success, so Dart must read the payload to see that the check
    // failed.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
