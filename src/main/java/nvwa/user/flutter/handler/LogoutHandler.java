/*
 * Logs the user out synchronously and replies with a success payload straight away. The call's
 * outcome is not examined, so this handler never sends an error reply.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 退出登录
 */
public class LogoutHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    UserManager.getInstance().logout();
    result.success(FlutterResponse.success());
  }
}
