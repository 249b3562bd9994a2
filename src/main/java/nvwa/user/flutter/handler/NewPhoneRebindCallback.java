/*
 * Completes the pending channel reply for the new-phone rebind check. Success sends an empty
 * success payload, and failure sends an error payload built from the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.NewPhoneRebindListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 绑定新手机号码回调
 */
public class NewPhoneRebindCallback implements NewPhoneRebindListener {

  public final NewPhoneRebindCheckHandler owner;
  public final MethodChannel.Result result;

  public NewPhoneRebindCallback(NewPhoneRebindCheckHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error goes through result.success as well, so Dart reads the failure from the payload
    // rather than from a platform exception.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
