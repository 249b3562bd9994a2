/*
 * Contract for each router entry: handle one channel call and complete its result.
 */
package nvwa.user.flutter.handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 方法处理器
 */
public interface MethodHandler {

  void handle(MethodCall call, MethodChannel.Result result);
}
