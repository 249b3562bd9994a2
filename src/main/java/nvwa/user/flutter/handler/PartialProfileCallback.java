/*
 * Completes the channel reply for a partial profile update. Success sends an empty success
 * payload, and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.UpdateUserProfileListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 局部更新用户信息回调
 */
public class PartialProfileCallback implements UpdateUserProfileListener {

  public final PartialProfileHandler              owner;
  public final MethodChannel.Result result;

  public PartialProfileCallback(PartialProfileHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The failure is delivered via result.success, so the Dart side sees an error payload rather
    // than a platform exception.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
