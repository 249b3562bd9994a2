/*
 * Completes the pending channel reply for the old-phone rebind check. Success forwards the
 * response model's data field, and failure sends an error payload with the error's code and
 * message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.OldPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindRespondModel;

import io.flutter.plugin.common.MethodChannel;

/**
 * 绑定老手机号码回调
 */
public class OldPhoneRebindCallback implements OldPhoneRebindListener {

  public final OldPhoneRebindCheckHandler owner;
  public final MethodChannel.Result result;

  public OldPhoneRebindCallback(OldPhoneRebindCheckHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onNewData(OldPhoneRebindRespondModel data) {
    // Only the data field is sent, passed as returned with no conversion, unlike the user-model
    // callbacks that re-parse JSON.
    result.success(FlutterResponse.success(data.data));
  }

  @Override
  public void onError(NvwaError error) {
    // Errors travel through result.success, so the Dart caller checks the payload to detect a
    // failure.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
