/*
 * Passes the authorisation code from the call to the manager's WeChat bind; the callback replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 绑定微信
 */
public class WechatBindHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    // An absent code argument is passed on as null.
    String code = call.argument("code");
    UserManager.getInstance().bindByWechat(code, new WechatBindCallback(this, result));
  }
}
