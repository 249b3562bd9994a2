/*
 * Completes the channel reply for an account-deletion request. Success sends an empty success
 * payload, and failure forwards the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.LogoffListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 注销回调
 */
public class LogoffCallback implements LogoffListener {

  public final LogoffHandler owner;
  public final MethodChannel.Result result;

  public LogoffCallback(LogoffHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error is sent with result.success, not result.error, so the Dart side receives an
    // ordinary reply that carries the error.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
