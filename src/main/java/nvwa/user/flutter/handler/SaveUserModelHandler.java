/*
 * Serialises the user map sent from Dart to JSON and asks the manager to store it as the user
 * model; the callback replies.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 保存用户信息
 */
public class SaveUserModelHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map user = call.argument("user");
    // This handler reads key user, not profile; if that key is absent it replies with code -1 and
    // skips the manager.
    if (user == null) {
      result.success(FlutterResponse.error(-1, "数据为空"));
      return;
    }
    // The map becomes JSON text because the manager's save takes a string.
    String userModel = NwGson.get().toJson(user);
    UserManager.getInstance().saveFlutterUserModel(userModel, new SaveUserModelCallback(this, result));
  }
}
