/*
 * Reads the area code, original phone number and verification code from the call and starts the
 * manager's old-phone rebind check; the callback answers.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 绑定老手机
 */
public class OldPhoneRebindCheckHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String areaCode = call.argument("area_code");
    // The key is original_phone, not phone_num, and an absent key yields null, which is passed on.
    String originalPhone = call.argument("original_phone");
    String code = call.argument("code");
    UserManager.getInstance().phoneReBindOldCheck(areaCode, originalPhone, code, new OldPhoneRebindCallback(this, result));
  }
}
