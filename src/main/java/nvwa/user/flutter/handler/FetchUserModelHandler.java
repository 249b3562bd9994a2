/*
 * Starts an asynchronous fetch of the latest user model and returns at once; the callback, which
 * holds the channel result, sends the reply.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 获取用户信息
 */
public class FetchUserModelHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    UserManager.getInstance().fetchUserModel(new FetchUserModelCallback(this, result));
  }
}
