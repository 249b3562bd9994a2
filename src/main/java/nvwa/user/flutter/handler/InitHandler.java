/*
 * Passes the call's base_url and wechat_app_id, with the Context given at construction, to the
 * UserManager singleton's init, then replies with an empty success payload.
 */
package nvwa.user.flutter.handler;

import android.content.Context;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.core.manager.UserManager;

/**
 * 初始化
 */
public class InitHandler implements MethodHandler {

  public final Context context;

  public InitHandler(Context context) {
    this.context = context;
  }

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    // base_url is the address of the account server every request goes to.
    String baseUrl = call.argument("base_url");
    // Only base_url is required. Without it, init is skipped and code -1 goes back inside a
    // success reply, so Dart reads the failure from the payload. wechat_app_id is not checked and
    // may reach init as null.
    if (baseUrl == null) {
      result.success(FlutterResponse.error(-1, "base_url为空"));
      return;
    }
    String wechatAppId = call.argument("wechat_app_id");
    UserManager.getInstance().init(context, baseUrl, wechatAppId);
    result.success(FlutterResponse.success());
  }
}
