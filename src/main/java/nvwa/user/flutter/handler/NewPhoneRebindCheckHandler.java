/*
 * Reads an area code, a new phone number and a verification code from the call and hands them to
 * the manager's new-phone rebind check; the callback replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 绑定新手机
 */
public class NewPhoneRebindCheckHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    // An argument missing from the call comes back as null and is passed on as null.
    String areaCode = call.argument("area_code");
    String newPhone = call.argument("new_phone");
    String code = call.argument("code");
    UserManager.getInstance().phoneReBindNewCheck(areaCode, newPhone, code, new NewPhoneRebindCallback(this, result));
  }
}
