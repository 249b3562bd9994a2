/*
 * Maps channel method names to handler objects and routes each incoming call to the matching one.
 * attach must run before dispatch, because it stores the application context and then fills the
 * table. Two handlers receive that context when they are built, so registering earlier would give
 * them null. A name that is not in the table falls back to a handler that replies notImplemented.
 * The shown handlers keep no per-call fields, because each call's result travels in a fresh
 * callback, so one handler instance serves every call of its name.
 */
package nvwa.user.flutter.router;

import android.content.Context;

import common.collection.CompactMap;

import nvwa.user.flutter.handler.BindPhoneHandler;
import nvwa.user.flutter.handler.FetchUserModelHandler;
import nvwa.user.flutter.handler.InitHandler;
import nvwa.user.flutter.handler.IsLoggedInHandler;
import nvwa.user.flutter.handler.LogoffHandler;
import nvwa.user.flutter.handler.LogoutHandler;
import nvwa.user.flutter.handler.MethodHandler;
import nvwa.user.flutter.handler.MobilePhoneLoginCodeHandler;
import nvwa.user.flutter.handler.MobilePhoneLoginHandler;
import nvwa.user.flutter.handler.NewPhoneRebindCheckHandler;
import nvwa.user.flutter.handler.NewPhoneRebindCodeHandler;
import nvwa.user.flutter.handler.OldPhoneRebindCheckHandler;
import nvwa.user.flutter.handler.OldPhoneRebindCodeHandler;
import nvwa.user.flutter.handler.PartialProfileHandler;
import nvwa.user.flutter.handler.PhoneBindCodeHandler;
import nvwa.user.flutter.handler.PhoneBindHandler;
import nvwa.user.flutter.handler.PhoneBindStatusHandler;
import nvwa.user.flutter.handler.ProfileUpdateHandler;
import nvwa.user.flutter.handler.QqAppInstalledHandler;
import nvwa.user.flutter.handler.QqLoginHandler;
import nvwa.user.flutter.handler.SaveUserModelHandler;
import nvwa.user.flutter.handler.SessionCheckHandler;
import nvwa.user.flutter.handler.SessionHandler;
import nvwa.user.flutter.handler.UidHandler;
import nvwa.user.flutter.handler.UnsupportedMethodHandler;
import nvwa.user.flutter.handler.UserModelHandler;
import nvwa.user.flutter.handler.VisitorLoginHandler;
import nvwa.user.flutter.handler.WechatAppInstalledHandler;
import nvwa.user.flutter.handler.WechatBindHandler;
import nvwa.user.flutter.handler.WechatBindStatusHandler;
import nvwa.user.flutter.handler.WechatClientLoginHandler;
import nvwa.user.flutter.handler.WechatLoginHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 方法路由
 */
public class MethodRouter {

  /**
   * Set by attach from the binding's application context. It stays null until attach runs, and
   * handlers built from it before then would hold that null.
   */
  public Context context;
  /**
   * Keyed by the method name string sent from Dart. A name put twice keeps the last handler, so
   * calling attach again replaces every entry with new handler objects.
   */
  public Map<String, MethodHandler> handlers = new CompactMap<>();

  public void attach(FlutterPlugin.FlutterPluginBinding binding) {
    // The context must be stored before registerHandlers runs, because InitHandler and
    // QqAppInstalledHandler take it in their constructors.
    context = binding.getApplicationContext();
    registerHandlers();
  }

  public void dispatch(MethodCall call, MethodChannel.Result result) {
    String method = call.method;
    MethodHandler handler = handlers.get(method);
    // A name that is not registered, for example getUID where getUid is expected, finds no entry
    // and gets a fresh UnsupportedMethodHandler instead of causing a null dereference.
    if (handler == null) {
      handler = new UnsupportedMethodHandler();
    }
    // Synchronous handlers reply before this returns. Asynchronous ones return at once, and their
    // callbacks reply later.
    handler.handle(call, result);
  }

  /**
   * This method reads context, so it must follow the assignment in attach. Each call builds new
   * handler objects and overwrites the entries for the same names.
   */
  public final void registerHandlers() {
    // 初始化
    handlers.put("init", new InitHandler(context));
    // 判断登录态
    handlers.put("isLoggedIn", new IsLoggedInHandler());
    // 退出
    handlers.put("logout", new LogoutHandler());
    // 校验session
    handlers.put("checkSession", new SessionCheckHandler());
    // 获取验证码
    handlers.put("getMobilePhoneLoginCode", new MobilePhoneLoginCodeHandler());
    // 手机登录
    handlers.put("loginWithMobilePhone", new MobilePhoneLoginHandler());
    // 检测微信是否已安装
    handlers.put("isWechatAppInstalled", new WechatAppInstalledHandler());
    // 拉起微信登录
    handlers.put("requestWechatAuth", new WechatClientLoginHandler());
    // 微信登录
    handlers.put("loginWithWechat", new WechatLoginHandler());
    // 检测QQ是否已安装
    handlers.put("isQQAppInstalled", new QqAppInstalledHandler(context));
    // QQ登录
    handlers.put("loginWithQQ", new QqLoginHandler());
    // 注销
    handlers.put("deleteAccount", new LogoffHandler());
    // 获取绑定手机验证码
    handlers.put("getPhoneBindCode", new PhoneBindCodeHandler());
    // 手机是否绑定
    handlers.put("isPhoneBind", new PhoneBindStatusHandler());
    // 绑定手机
    handlers.put("phoneBind", new PhoneBindHandler());
    // 获取绑定的手机号码
    handlers.put("getBindPhone", new BindPhoneHandler());
    // 获取绑定老号码验证码
    handlers.put("getRebindCodeWithOriginalPhone", new OldPhoneRebindCodeHandler());
    // 绑定老号码校验
    handlers.put("rebindCheckWithOriginalPhone", new OldPhoneRebindCheckHandler());
    // 获取绑定新号码验证码
    handlers.put("getRebindCodeWithNewPhone", new NewPhoneRebindCodeHandler());
    // 绑定新号码校验
    handlers.put("rebindCheckWithNewPhone", new NewPhoneRebindCheckHandler());
    // 微信是否绑定
    handlers.put("isWechatBind", new WechatBindStatusHandler());
    // 绑定微信
    handlers.put("wechatBind", new WechatBindHandler());
    // 游客登录
    handlers.put("visitorLogin", new VisitorLoginHandler());
    // 用户id
    handlers.put("getUid", new UidHandler());
    // session key
    handlers.put("getSession", new SessionHandler());
    // 获取用户信息
    handlers.put("getUserModel", new UserModelHandler());
    // 获取最新的用户信息
    handlers.put("fetchUserModel", new FetchUserModelHandler());
    // 更新用户信息
    handlers.put("updateUserProfile", new ProfileUpdateHandler());
    // 保存用户信息
    handlers.put("saveUserModel", new SaveUserModelHandler());
    // 局部更新用户信息
    handlers.put("updatePartialUserProfile", new PartialProfileHandler());
  }
}
