/*
 * Replies notImplemented to every QQ login call, so Dart gets a missing-plugin error.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * QQ登录
 */
public class QqLoginHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    result.notImplemented();
  }
}
