/*
 * Fallback the router uses for unregistered method names. Replying notImplemented makes the Dart
 * caller receive a MissingPluginException.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 不支持的方法
 */
public class UnsupportedMethodHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    result.notImplemented();
  }
}
