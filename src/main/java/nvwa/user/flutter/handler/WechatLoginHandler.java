/*
 * Passes the WeChat authorisation code from the call to the manager's code login; the callback
 * replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 微信登录
 */
public class WechatLoginHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    // An absent code argument is passed on as null.
    String code = call.argument("code");
    UserManager.getInstance().loginByWeChat(code, new WechatLoginCallback(this, result));
  }
}
