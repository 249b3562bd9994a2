/*
 * Completes the channel reply for saving the user model. Success sends an empty success payload,
 * and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.SaveUserModelListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 保存用户信息回调
 */
public class SaveUserModelCallback implements SaveUserModelListener {

  public final SaveUserModelHandler              owner;
  public final MethodChannel.Result result;

  public SaveUserModelCallback(SaveUserModelHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error goes through result.success, so Dart distinguishes the outcome by the payload, not
    // by a channel error.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
