/*
 * Forwards a failure of the client-side WeChat login request to the pending channel reply, as an
 * error payload built from the error's code and message.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;
import com.obronix.common.user.api.login.WechatBindClientListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * 拉起微信登录回调
 */
public class WechatClientLoginCallback implements WechatBindClientListener {

  public final WechatClientLoginHandler owner;
  public final MethodChannel.Result result;

  public WechatClientLoginCallback(WechatClientLoginHandler owner, MethodChannel.Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(NvwaError error) {
    // The error is sent through result.success rather than result.error, so Dart reads it from the
    // payload.
    result.success(FlutterResponse.error(error.errorCode, error.errorMessage));
  }
}
