/*
 * Returns UserManager's getSession result under the key session in a success payload and ignores
 * the call's arguments; whatever getSession returns, null included, goes into the HashMap
 * unchanged.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * session key
 */
public class SessionHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map<String, Object> ret = new HashMap<>();
    ret.put("session", UserManager.getInstance().getSession());
    result.success(FlutterResponse.success(ret));
  }
}
