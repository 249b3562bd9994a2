package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 获取绑定手机验证码
 */
public class PhoneBindCodeHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String areaCode = call.argument("area_code");
    String phoneNum = call.argument("phone_num");
    // The reply comes later from the callback; the request id is kept for phoneBind.
    UserManager.getInstance().sendPhoneBindCode(areaCode, phoneNum, new PhoneBindCodeCallback(this, result));
  }
}
