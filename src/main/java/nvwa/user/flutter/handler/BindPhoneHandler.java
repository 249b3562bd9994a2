/*
 * Replies to a channel call with the phone number bound to the account, read synchronously from
 * the user manager.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 绑定的手机号码
 */
public class BindPhoneHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    String phone = UserManager.getInstance().getPhone();
    Map<String, Object> ret = new HashMap<>();
    // The value is stored as returned, so a null phone still produces a success reply holding a
    // null entry.
    ret.put("bind_phone", phone);
    result.success(FlutterResponse.success(ret));
  }
}
