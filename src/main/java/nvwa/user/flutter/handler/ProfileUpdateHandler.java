/*
 * Serialises the profile map sent from Dart to JSON and asks the manager to replace the user
 * profile with it; the callback replies.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 用户信息更新
 */
public class ProfileUpdateHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map user = call.argument("profile");
    // Without a profile argument the call is answered with code -1, and the manager is not called.
    if (user == null) {
      result.success(FlutterResponse.error(-1, "数据为空"));
      return;
    }
    // The map becomes a JSON string because the manager's profile update takes text, not a map.
    String profile = NwGson.get().toJson(user);
    UserManager.getInstance().updateFlutterUserProfile(profile, new ProfileUpdateCallback(this, result));
  }
}
