/*
 * Reads an area code, phone number and verification code from the call and asks the manager to
 * bind that phone; the callback replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 绑定手机
 */
public class PhoneBindHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String areaCode = call.argument("area_code");
    // The number is read under key phone_num, and any absent key is passed on as null.
    String phoneNum = call.argument("phone_num");
    String code = call.argument("code");
    UserManager.getInstance().phoneBind(areaCode, phoneNum, code, new PhoneBindCallback(this, result));
  }
}
