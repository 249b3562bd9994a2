/*
 * Completes the channel reply for a phone-binding request. Success sends an empty success payload,
 * and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.PhoneBindListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 手机绑定回调
 */
public class PhoneBindCallback implements PhoneBindListener {

  public final PhoneBindHandler owner;
  public final MethodChannel.Result result;

  public PhoneBindCallback(PhoneBindHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error is sent with result.success, so Dart must inspect the payload to tell success from
    // failure.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
