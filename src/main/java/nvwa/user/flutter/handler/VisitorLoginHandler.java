/*
 * Reads the login type from the call and starts an asynchronous visitor login; the callback
 * replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 游客登录
 */
public class VisitorLoginHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Integer type = call.argument("type");
    // If no type is sent, including a call with no arguments at all, the type defaults to 1, so
    // the manager receives visitorLogin(1, ...).
    if (type == null) {
      type = 1;
    }
    UserManager.getInstance().visitorLogin(type, new VisitorLoginCallback(this, result));
  }
}
