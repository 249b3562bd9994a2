/*
 * Completes the channel reply for a full profile update. Success sends an empty success payload,
 * and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.UpdateUserProfileListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 更新用户信息回调
 */
public class ProfileUpdateCallback implements UpdateUserProfileListener {

  public final ProfileUpdateHandler              owner;
  public final MethodChannel.Result result;

  public ProfileUpdateCallback(ProfileUpdateHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error travels through result.success, so the Dart side reads it from the payload rather
    // than catching an exception.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
