/*
 * Reports the UserManager instance's isWechatInstalled answer under is_installed in a success
 * payload, the same key and reply shape that the QQ install check uses.
 */
package nvwa.user.flutter.handler;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 检测微信是否已安装
 */
public class WechatAppInstalledHandler implements MethodHandler {

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map<String, Object> ret = new HashMap<>();
    ret.put("is_installed", UserManager.getInstance().isWechatInstalled());
    result.success(FlutterResponse.success(ret));
  }
}
