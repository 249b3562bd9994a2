package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 获取登录验证码
 */
public class MobilePhoneLoginCodeHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String areaCode = call.argument("area_code");
    String phone = call.argument("phone_num");
    // The reply comes later from the callback; the request id is kept for the check that follows.
    UserManager.getInstance().sendPhoneLoginCode(areaCode, phone, new MobilePhoneLoginCodeCallback(this, result));
  }
}
