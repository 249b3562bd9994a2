/*
 * Answers one Flutter method call when the login-code request ends, turning either outcome into a
 * FlutterResponse map, so the Dart side always gets a success reply and reads errorCode to tell
 * them apart.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.PhoneBindCodeListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 获取登录验证码回调
 */
public class MobilePhoneLoginCodeCallback implements PhoneBindCodeListener {

  public final MobilePhoneLoginCodeHandler owner;
  public final MethodChannel.Result result;

  public MobilePhoneLoginCodeCallback(MobilePhoneLoginCodeHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error travels inside a success reply with errorCode and errorMessage.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    // With no data this is errorCode 0 and an empty errorMessage, and the map has no data key.
    result.success(FlutterResponse.success());
  }
}
