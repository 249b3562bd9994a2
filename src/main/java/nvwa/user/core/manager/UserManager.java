/*
 * Singleton over login, phone and WeChat binding, and profile updates: each network method builds
 * a request with LoginNetManager, subscribes through subscribe, and hands the answer to login,
 * bind or codeSent, which turn it into listener calls and NvwaError values. State passes between
 * calls through fields: the request ids saved by the send-code methods are read by the matching
 * check methods, and rebindSeqId links the old-phone check to the new-phone code request. init
 * must run first, since context, wechatAppId and the base URL come from it. The login state itself
 * lives in UserSessionManager, and init and logout copy it into the atom.
 */
package nvwa.user.core.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.PhoneBindInfoModel;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.api.SessionCheckListener;
import com.obronix.common.user.api.UpdateUserProfileListener;
import com.obronix.common.user.api.login.LogoffListener;
import com.obronix.common.user.api.login.NewPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindListener;
import com.obronix.common.user.api.login.PhoneBindCodeListener;
import com.obronix.common.user.api.login.PhoneBindListener;
import com.obronix.common.user.api.login.VisitorLoginListener;
import com.obronix.common.user.api.login.WechatBindClientListener;
import com.obronix.common.user.api.login.WechatBindListener;
import com.obronix.common.user.api.login.WechatLoginListener;
import com.obronix.common.user.manager.LoginNetManager;
import com.obronix.common.user.phone.bean.PhoneCodeRespondModel;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import app.user.AppContextHolder;
import app.user.model.SidUserModel;
import app.user.model.UserModelHelper;
import app.user.session.UserSessionManager;

import reactive.ResultStream;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 女娲用户管理: the plug-in's calls over UserSessionManager and LoginNetManager. The requests sent
 * from here answer their listeners on the main thread.
 */
public class UserManager {

  /**
   * Target package for the installed check and for the OAuth intent.
   */
  public static final String WECHAT_PACKAGE = "com.tencent.mm";
  public static final String QQ_PACKAGE = "com.tencent.mobileqq";

  /**
   * Created on the first getInstance call.
   */
  public static UserManager instance;

  /**
   * Set by init; isWechatInstalled and loginByWeChatClient need it, so init must come before them.
   */
  public Context context;
  /**
   * Sent with WeChat login and bind and put into the OAuth URL; null until init runs.
   */
  public String wechatAppId;
  // 各验证码的request id, 供随后的校验使用
  public String loginRequestId;
  /**
   * Pairs of calls: loginRequestId links sendPhoneLoginCode to loginByPhone, bindRequestId links
   * sendPhoneBindCode to phoneBind, and the two rebind ids link each rebind send to its check.
   */
  public String bindRequestId;
  public String oldRebindRequestId;
  public String newRebindRequestId;
  // 原手机验证通过后的 seq_id, 随新手机验证码请求发出
  public String rebindSeqId;

  /**
   * The class lock stops two first callers from each making an instance.
   */
  public static synchronized UserManager getInstance() {
    if (instance == null) {
      instance = new UserManager();
    }
    return instance;
  }

  /**
   * Session store typed to SidUserModel; every accessor below reads through it each time instead
   * of caching.
   */
  public UserSessionManager<SidUserModel> session() {
    return UserSessionManager.getInstance(SidUserModel.class);
  }

  public void init(Context context, String baseUrl, String wechatAppId) {
    // Keeps the application context rather than the caller's, so an Activity passed in is not
    // held.
    this.context = context.getApplicationContext();
    this.wechatAppId = wechatAppId;
    AppContextHolder.init(context);
    NvwaURLBuilder.init(baseUrl);
    // 缓存的登录, 如同 login, 将 uid/sid 同步给 atom
    if (isLoggedIn()) {
      // getUid's long goes in as text, so 12345 becomes "12345".
      AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(getUid()), getSession()).build();
    }
  }

  public boolean isLoggedIn() {
    return session().isLoggedIn();
  }

  public long getUid() {
    return session().getUid();
  }

  public String getSession() {
    return session().getSid();
  }

  public SidUserModel getUserModel() {
    return session().getCurrentModel();
  }

  /**
   * The bound phone number, empty when none is bound.
   */
  public String getPhone() {
    return session().getPhoneUnionId();
  }

  public boolean isPhoneBind() {
    return session().isPhoneBound();
  }

  public boolean isWechatBind() {
    return session().isWeixinBound();
  }

  public boolean isWechatInstalled() {
    return isAppInstalled(context, WECHAT_PACKAGE);
  }

  /**
   * Asks the package manager for the package; NameNotFoundException is how absence shows, so it
   * maps to false.
   */
  public static boolean isAppInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void sendPhoneLoginCode(String areaCode, String phone, PhoneBindCodeListener listener) {
    // LoginNetManager takes phone before areaCode here; on success the request id is kept for
    // loginByPhone.
    subscribe(LoginNetManager.sendPhoneLoginCode(phone, areaCode),
        rsp -> codeSent(rsp, id -> loginRequestId = id, listener), listener::onError);
  }

  public void loginByPhone(String phone, String code, FetchUserModelListener<SidUserModel> listener) {
    // Sends loginRequestId from the last sendPhoneLoginCode, which is null if no code was sent
    // yet.
    subscribe(LoginNetManager.phoneLogin(phone, code, loginRequestId, SidUserModel.class),
        rsp -> login(rsp, listener::onNewData, listener::onError), listener::onError);
  }

  public void visitorLogin(int type, VisitorLoginListener<SidUserModel> listener) {
    subscribe(LoginNetManager.visitorLogin(type, SidUserModel.class),
        rsp -> login(rsp, listener::onNewData, listener::onError), listener::onError);
  }

  public void loginByWeChat(String code, WechatLoginListener<SidUserModel> listener) {
    // WeChat login by auth code, under the platform name weixin and the app id from init; the
    // other third-party arguments are null.
    subscribe(LoginNetManager.trilateralLogin("weixin", wechatAppId, null, code, null, null, SidUserModel.class),
        rsp -> login(rsp, listener::onNewData, listener::onError), listener::onError);
  }

  /**
   * Asks the WeChat app for an auth code; the code comes back later through loginWithWechat.
   */
  public void loginByWeChatClient(WechatBindClientListener listener) {
    // Reports code -1 at once when the WeChat package is not found.
    if (!isWechatInstalled()) {
      listener.onError(new NvwaError(-1, "微信未安装"));
      return;
    }
    // OAuth deep link carrying the app id and the snsapi_userinfo scope, limited to the WeChat
    // package by setPackage.
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("weixin://oauth?appid=" + wechatAppId + "&scope=snsapi_userinfo"));
    intent.setPackage(WECHAT_PACKAGE);
    // NEW_TASK is needed because context is the application context, not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A RuntimeException such as ActivityNotFoundException becomes code -1 instead of propagating.
    try {
      context.startActivity(intent);
    } catch (RuntimeException e) {
      listener.onError(new NvwaError(-1, "拉起微信失败"));
    }
  }

  public void checkSession(SessionCheckListener listener) {
    // Checks the current sid; the answer entity reaches the listener only on success.
    subscribe(LoginNetManager.checkSession(getSession()), rsp -> {
      if (rsp.isSuccess) {
        listener.onNewData(rsp.getResultEntity());
      } else {
        listener.onError(error(rsp));
      }
    }, listener::onError);
  }

  /**
   * The atom no longer carries the uid and sid either.
   */
  public void logout() {
    session().logout();
    AtomManager.getInstance().getAtomBuilder().setUidSid(null, null).build();
  }

  /**
   * 注销: the account is gone on success, so the session is logged out too.
   */
  public void logoff(LogoffListener listener) {
    subscribe(LoginNetManager.logoff(), rsp -> {
      // logout runs before the listener hears success, so the listener already sees a logged-out
      // session.
      if (rsp.isSuccess) {
        logout();
        listener.onSuccess();
      } else {
        listener.onError(error(rsp));
      }
    }, listener::onError);
  }

  public void sendPhoneBindCode(String areaCode, String phone, PhoneBindCodeListener listener) {
    // On success the request id is kept for phoneBind.
    subscribe(LoginNetManager.sendPhoneBindCode(phone, areaCode),
        rsp -> codeSent(rsp, id -> bindRequestId = id, listener), listener::onError);
  }

  public void phoneBind(String areaCode, String phone, String code, PhoneBindListener listener) {
    // Needs bindRequestId from sendPhoneBindCode and the current uid, so the user must be logged
    // in.
    subscribe(LoginNetManager.bindPhone(phone, code, bindRequestId, getUid()),
        rsp -> bind(rsp, listener::onSuccess, listener::onError), listener::onError);
  }

  public void sendOldPhoneRebindCode(String areaCode, String phone, PhoneBindCodeListener listener) {
    // First rebind step: a code goes to the phone bound now, and its request id is kept for
    // phoneReBindOldCheck.
    subscribe(LoginNetManager.sendOldPhoneRebindCode(areaCode, phone, getUid()),
        rsp -> codeSent(rsp, id -> oldRebindRequestId = id, listener), listener::onError);
  }

  public void phoneReBindOldCheck(String areaCode, String phone, String code, OldPhoneRebindListener listener) {
    subscribe(LoginNetManager.checkOldPhoneRebindCode(getUid(), code, oldRebindRequestId, phone), rsp -> {
      if (rsp.isSuccess) {
        // Kept before the listener is told, so a listener that starts the next step already finds
        // it.
        rebindSeqId = rsp.getResultEntity().data.seq_id;
        listener.onNewData(rsp.getResultEntity());
      } else {
        listener.onError(error(rsp));
      }
    }, listener::onError);
  }

  public void sendNewPhoneRebindCode(String areaCode, String phone, PhoneBindCodeListener listener) {
    // Sends rebindSeqId from phoneReBindOldCheck, which is null if that check has not passed yet.
    subscribe(LoginNetManager.sendNewPhoneLoginCode(areaCode, phone, getUid(), 0, rebindSeqId),
        rsp -> codeSent(rsp, id -> newRebindRequestId = id, listener), listener::onError);
  }

  public void phoneReBindNewCheck(String areaCode, String phone, String code, NewPhoneRebindListener listener) {
    // Last rebind step: verifies the new phone's code with newRebindRequestId, and bind updates
    // the cached bindInfo on success.
    subscribe(LoginNetManager.checkNewPhoneRebindCode(getUid(), code, newRebindRequestId, phone),
        rsp -> bind(rsp, listener::onSuccess, listener::onError), listener::onError);
  }

  public void bindByWechat(String code, WechatBindListener listener) {
    // Binds WeChat to the current account by auth code, through the same bind path as the phone
    // methods.
    subscribe(LoginNetManager.trilateralBind("weixin", wechatAppId, null, code, null),
        rsp -> bind(rsp, listener::onSuccess, listener::onError), listener::onError);
  }

  public void fetchUserModel(FetchUserModelListener<SidUserModel> listener) {
    // Refreshes the model for the current uid through the session; the listener is passed on as
    // is, not through subscribe.
    session().refreshUserModel(getUid(), listener);
  }

  /**
   * This and the next two methods hand the JSON text and listener straight to the session, not
   * through subscribe.
   */
  public void updateFlutterUserProfile(String profile, UpdateUserProfileListener listener) {
    session().updateProfileJson(profile, listener);
  }

  public void updatePartialUserProfile(String partial, UpdateUserProfileListener listener) {
    session().updateUserProfile(partial, listener);
  }

  public void saveFlutterUserModel(String userModel, SaveUserModelListener listener) {
    session().saveUserModelJson(userModel, listener);
  }

  /**
   * A successful login applies the raw result to the model and logs it in.
   */
  public void login(RspNvwaDefault<SidUserModel> rsp, Action1<SidUserModel> onNewData, Action1<NvwaError> onError) {
    SidUserModel model = rsp.getResultEntity();
    // An unsuccessful answer, or a success with no model, gives the server's code and message.
    if (!rsp.isSuccess || model == null) {
      onError.call(error(rsp));
      return;
    }
    // The raw result is applied before the session login, so the model that is stored already
    // holds it.
    UserModelHelper.applyRawResult(model, rsp.getRawResult());
    // A false result from the session login is reported as code -1.
    if (!session().login(model)) {
      onError.call(new NvwaError(-1, "登录信息无效"));
      return;
    }
    onNewData.call(model);
  }

  /**
   * A successful bind updates the cached bindInfo, in the model and in its data.
   */
  public void bind(RspNvwaDefault<PhoneBindInfoModel> rsp, Action0 onSuccess, Action1<NvwaError> onError) {
    // A failure leaves the cached model untouched.
    if (!rsp.isSuccess) {
      onError.call(error(rsp));
      return;
    }
    SidUserModel model = getUserModel();
    // With no logged-in model or no entity, success is still reported, but nothing is cached.
    if (model != null && rsp.getResultEntity() != null) {
      model.bindInfo = rsp.getResultEntity().bindInfo;
      UserModelHelper.applyRawResult(model, rsp.getRawResult());
      // Writes the changed model back to the session.
      session().setCurrentModel(model);
    }
    onSuccess.call();
  }

  /**
   * Keeps the request id of a sent code before the listener hears of it.
   */
  public static void codeSent(RspInkeDefault<PhoneCodeRespondModel> rsp, Action1<String> keep, PhoneBindCodeListener listener) {
    // On failure keep is not called, so the earlier request id stays in its field.
    if (!rsp.isSuccess) {
      listener.onError(error(rsp));
      return;
    }
    keep.call(rsp.getResultEntity().data.request_id);
    listener.onSuccess();
  }

  /**
   * Copies the server's code and message; an answer that was never parsed still has code -1.
   */
  public static NvwaError error(RspInkeDefault rsp) {
    return new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage());
  }

  /**
   * Replies on the main thread; a failed request reaches the listener as code -1.
   */
  public static <T> void subscribe(ResultStream<T> stream, Action1<T> onNext, Action1<NvwaError> onError) {
    // observeOn moves both values and errors to the main thread, and the Throwable is wrapped
    // through NvwaError's one-argument constructor.
    stream.observeOn(AndroidSchedulers.mainThread())
        .subscribe(onNext, throwable -> onError.call(new NvwaError(throwable)));
  }
}
