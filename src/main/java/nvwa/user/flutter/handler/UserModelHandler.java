package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import app.user.model.SidUserModel;
import app.user.model.UserModelHelper;
import nvwa.user.core.manager.UserManager;

/**
 * 获取用户信息
 */
public class UserModelHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    // Read from the cache, no request. The map is the one fetchUserModel gives, or the one
    // saveUserModel saved; logged out, no data.
    SidUserModel model = UserManager.getInstance().getUserModel();
    if (model == null) {
      result.success(FlutterResponse.success());
      return;
    }
    HashMap<String, Object> userInfo = NwGson.get().fromJson(UserModelHelper.data(model).toString(), HashMap.class);
    result.success(FlutterResponse.success(userInfo));
  }
}
