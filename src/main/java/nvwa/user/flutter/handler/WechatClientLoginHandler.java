/*
 * Asks the manager to start the WeChat client login, handing it a callback that holds the channel
 * result.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 拉起微信登录
 */
public class WechatClientLoginHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    UserManager.getInstance().loginByWeChatClient(new WechatClientLoginCallback(this, result));
  }
}
