/*
 * Starts an asynchronous session check and returns at once; the callback holding the channel
 * result replies.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 校验session
 */
public class SessionCheckHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    UserManager.getInstance().checkSession(new SessionCheckCallback(this, result));
  }
}
