/*
 * Turns the asynchronous result of a user-model fetch into a reply on the pending channel call: a
 * plain map on success, or an error payload on failure.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.user.api.FetchUserModelListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import app.user.model.SidUserModel;

/**
 * 获取用户信息回调
 */
public class FetchUserModelCallback implements FetchUserModelListener<SidUserModel> {

  public final FetchUserModelHandler owner;
  public final MethodChannel.Result result;

  public FetchUserModelCallback(FetchUserModelHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onNewData(SidUserModel data) {
    // The model's data is turned into a string and parsed back by Gson into an untyped HashMap,
    // which relies on that string being JSON. Nested objects arrive as maps and JSON numbers as
    // doubles, so an id of 42 reaches Dart as 42.0.
    HashMap<String, Object> userInfo = NwGson.get().fromJson(data.data.toString(), HashMap.class);
    result.success(FlutterResponse.success(userInfo));
  }

  @Override
  public void onError(NvwaError error) {
    // Failures also go out through result.success, so Dart tells them apart by the payload, not by
    // a channel error.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
