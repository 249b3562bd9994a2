/*
 * Turns the result of a visitor login into a reply on the pending channel call: a plain user map
 * on success, or an error payload on failure.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.user.api.login.VisitorLoginListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import app.user.model.SidUserModel;

/**
 * 游客登录回调
 */
public class VisitorLoginCallback implements VisitorLoginListener<SidUserModel> {

  public final VisitorLoginHandler owner;
  public final MethodChannel.Result result;

  public VisitorLoginCallback(VisitorLoginHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onNewData(SidUserModel data) {
    // The model's data is turned into a string and parsed by Gson into an untyped HashMap, which
    // relies on that string being JSON. Nested objects become maps and numbers become doubles, so
    // a uid of 7 arrives as 7.0.
    HashMap<String, Object> userInfo = NwGson.get().fromJson(data.data.toString(), HashMap.class);
    result.success(FlutterResponse.success(userInfo));
  }

  @Override
  public void onError(NvwaError error) {
    // Failures are also sent through result.success, so Dart checks the payload to tell them from
    // success.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
