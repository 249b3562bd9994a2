package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 手机登录
 */
public class MobilePhoneLoginHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String phoneNum = call.argument("phone_num");
    String code = call.argument("code");
    // The code is checked with the request id of the last getMobilePhoneLoginCode.
    UserManager.getInstance().loginByPhone(phoneNum, code, new MobilePhoneLoginCallback(this, result));
  }
}
