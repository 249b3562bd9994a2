/*
 * Completes the channel reply for binding a WeChat account. Success sends an empty success
 * payload, and failure sends an error payload with the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.WechatBindListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 绑定微信回调
 */
public class WechatBindCallback implements WechatBindListener {

  public final WechatBindHandler owner;
  public final MethodChannel.Result result;

  public WechatBindCallback(WechatBindHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError e) {
    // The error is delivered with result.success, so the Dart side learns of the failure from the
    // payload.
    result.success(FlutterResponse.error(e.errorCode, e.errorMessage));
  }

  @Override
  public void onSuccess() {
    result.success(FlutterResponse.success());
  }
}
