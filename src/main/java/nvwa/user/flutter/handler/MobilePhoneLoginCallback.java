package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.user.api.FetchUserModelListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import app.user.model.SidUserModel;

/**
 * 手机登录回调
 */
public class MobilePhoneLoginCallback implements FetchUserModelListener<SidUserModel> {

  public final MobilePhoneLoginHandler owner;
  public final MethodChannel.Result result;

  public MobilePhoneLoginCallback(MobilePhoneLoginHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onNewData(SidUserModel data) {
    // As in the other login callbacks, data.data becomes a plain map for the channel.
    HashMap<String, Object> userInfo = NwGson.get().fromJson(data.data.toString(), HashMap.class);
    result.success(FlutterResponse.success(userInfo));
  }

  @Override
  public void onError(NvwaError error) {
    // A wrong code comes back as a success reply carrying the code and message.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
