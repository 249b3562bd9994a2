/*
 * Reports whether the package named by UserManager.QQ_PACKAGE is installed, using the Context
 * given at construction, as is_installed in a success payload.
 */
package nvwa.user.flutter.handler;

import android.content.Context;

import com.obronix.common.baselibcomponent.utils.flutter.FlutterResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import nvwa.user.core.manager.UserManager;

/**
 * 检测QQ是否已安装
 */
public class QqAppInstalledHandler implements MethodHandler {

  /**
   * Kept because isAppInstalled is a static method that takes the Context as an argument instead
   * of going through the UserManager instance.
   */
  public final Context context;

  public QqAppInstalledHandler(Context context) {
    this.context = context;
  }

  @Override
  public void handle(MethodCall call, MethodChannel.Result result) {
    Map<String, Object> ret = new HashMap<>();
    ret.put("is_installed", UserManager.isAppInstalled(context, UserManager.QQ_PACKAGE));
    result.success(FlutterResponse.success(ret));
  }
}
