/*
 * Passes an account-deletion request to the user manager; the callback it builds around the
 * channel result sends the reply.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 注销
 */
public class LogoffHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    UserManager.getInstance().logoff(new LogoffCallback(this, result));
  }
}
