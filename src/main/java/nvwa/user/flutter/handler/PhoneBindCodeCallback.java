/*
 * Completes the channel reply for a request for a phone-binding verification code. Success sends
 * an empty success payload, and failure sends an error payload carrying code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.PhoneBindCodeListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 获取绑定手机验证码回调
 */
public class PhoneBindCodeCallback implements PhoneBindCodeListener {

  public final PhoneBindCodeHandler owner;
  public final MethodChannel.Result result;

  public PhoneBindCodeCallback(PhoneBindCodeHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // Failures reach Dart as a normal reply with an error payload, not through result.error.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
