/*
 * Serialises the profile map sent from Dart to JSON and asks the manager to apply it as a partial
 * profile update; the callback replies.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 局部更新资料
 */
public class PartialProfileHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map profile = call.argument("profile");
    // A missing profile argument is answered with code -1 at once, and the manager is never
    // called.
    if (profile == null) {
      result.success(FlutterResponse.error(-1, "数据为空"));
      return;
    }
    // Gson turns the map into a string such as {"nickname":"a"}, because the manager's update
    // takes JSON text.
    String partial = NwGson.get().toJson(profile);
    UserManager.getInstance().updatePartialUserProfile(partial, new PartialProfileCallback(this, result));
  }
}
