/*
 * Keeps the logged-in user model in one shared manager and runs login, logout and profile requests
 * against it. The model lives in LoginResultVariable, a volatile in-memory value backed by a cache
 * file through PickleService; reads load the file lazily, while save and clear write memory and
 * file together. Login, logout and the model reads lock the manager, and LoginStateListener hooks
 * are called outside that lock. Network calls from LoginNetManager capture the uid first and hand
 * replies to small Action classes, which save a result only if that uid is still logged in.
 */
package app.user.session;

import android.text.TextUtils;

import com.quavatro.ingkee.atom.AtomManager;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.channelconfig.api.ChannelConfigService;
import com.obronix.common.pickle.api.PickleService;
import com.obronix.common.user.api.BindInfo;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.api.UpdateUserProfileListener;
import com.obronix.common.user.manager.LoginNetManager;

import app.service.ServiceManager;
import app.user.AppContextHolder;
import app.user.model.SidUserModel;
import app.user.model.UserModelHelper;
import app.user.session.listener.LoginStateListener;
import app.user.storage.CacheDirs;

import rx.functions.Action1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * UserModel 会话管理器, 包括 登陆/登出/用户资料获取等
 */
public class UserSessionManager<T extends NvwaUserModel> {
    //  未登录时的 uid, 也用于判断 uid 是否有效
    public long loggedOutUid = 0L;

    //  上一次登帐号号的登录结果
    public final LoginResultVariable<T> loginResult = new LoginResultVariable<>();

    /**
     * Class used to parse the cache file and profile replies; saveUserModelJson does nothing
     * unless it is SidUserModel.
     */
    public Class<T> userClass;

    public UserSessionManager(Class<T> userClazz) {
        userClass = userClazz;
    }

    /**
     * Static raw-typed accessor that lets the separate Action classes in this package save into
     * the manager's loginResult.
     */
    public static LoginResultVariable getLoginResult(UserSessionManager manager) {
        return manager.loginResult;
    }

    public static UserSessionManager instance;

    /**
     * The first call fixes userClass; later calls, even with another class, get that same manager
     * back.
     */
    public static synchronized <T extends NvwaUserModel> UserSessionManager<T> getInstance(
            Class<T> userClass) {
        if (instance == null) {
            instance = new UserSessionManager<T>(userClass);
        }
        return instance;
    }

    /**
     * Method references handed to notifyListeners to pick which LoginStateListener callback runs.
     */
    public static final
    Action1<LoginStateListener> beforeLoginHook = LoginStateListener::onBeforeLogin;

    public static final
    Action1<LoginStateListener> afterLoginHook = LoginStateListener::onAfterLogin;

    public static final
    Action1<LoginStateListener> beforeLogoutHook = LoginStateListener::onBeforeLogout;

    public static final
    Action1<LoginStateListener> afterLogoutHook = LoginStateListener::onAfterLogout;

    /**
     * Insertion-ordered and duplicate-free, so each listener is notified once, in the order it was
     * added.
     */
    public final Set<LoginStateListener> listeners = new LinkedHashSet<>();

    /**
     * Returns false and notifies nobody for a null model, a logged-out uid or an empty sid.
     * Otherwise it runs the before hooks, swaps the stored model under the lock, passes uid and
     * sid to AtomManager, runs the after hooks and returns true.
     */
    public boolean login(T userModel) {
        if (!isValidModel(userModel)) {
            return false;
        }
        notifyListeners(beforeLoginHook);
        synchronized (this) {
            // Example: uid 5 is logged in and a model for uid 9 arrives; 5 differs from 0 and from
            // 9, so the old cache is cleared before 9 is stored.
            long prevUid = getUid();
            // A prevUid equal to loggedOutUid means nobody was logged in, so there is nothing to
            // clear.
            if (isDifferentUid(prevUid) && null != userModel
                    && userModel.uid != prevUid) {    //  账号不一致, 清除原有的 login result
                clearLoginResult();
            }
            // Writes only when the stored object isn't this same instance, so logging in again
            // with the same object leaves the file alone.
            loginResult.storeIfChanged(userModel);
        }

        //  将 uid/sid 同步给 atom
        AtomManager.getInstance().getAtomBuilder()
                .setUidSid(String.valueOf(userModel.uid), userModel.sid)
                .build();

        notifyListeners(afterLoginHook);
        return true;
    }

    /**
     * Same lookup as getCurrentModel: the in-memory model, else the cache file; null when neither
     * yields one.
     */
    public T getUserModel() {
        synchronized (this) {
            return loginResult.loadFromDisk(userClass);
        }
    }

    /**
     * Logged out gives an empty string; logged in gives the cached sid, which isLoggedIn has
     * already checked is non-empty.
     */
    public String getSid() {
        if (isLoggedIn()) {
            T userModel = getCurrentModel();
            return null != userModel ? userModel.sid : "";
        }
        return "";
    }

    /**
     * Returns the unionid of the first non-null bindInfo entry whose plat is phone; no model, no
     * list or no phone entry gives an empty string.
     */
    public String getPhoneUnionId() {
        T userModel = getCurrentModel();
        if (null == userModel || null == userModel.bindInfo) {
            return "";
        }
        for (BindInfo bindInfo : userModel.bindInfo) {
            if (null != bindInfo) {
                if (TextUtils.equals(bindInfo.plat, "phone")) {
                    return bindInfo.unionid;
                }
            }
        }
        return "";
    }

    /**
     * Falls back to loggedOutUid, the logged-out marker. The nested isLoggedIn lock is reentrant.
     */
    public long getUid() {
        // Example: a cached model with uid 42 and a sid gives 42; the same model with an empty sid
        // counts as logged out and gives 0.
        synchronized (this) {
            if (!isLoggedIn()) {
                return loggedOutUid;
            }

            T userModel = getCurrentModel();
            return userModel == null ? loggedOutUid : userModel.uid;
        }
    }

    /**
     * Logged in means the cached model, read from the file if memory is empty, passes
     * isValidModel; nothing else is checked.
     */
    public boolean isLoggedIn() {
        synchronized (this) {
            return isValidModel(getCurrentModel());
        }
    }

    public boolean isPhoneBound() {
        T userModel = getCurrentModel();
        if (null == userModel || null == userModel.bindInfo) {
            return false;
        }
        for (BindInfo info : userModel.bindInfo) {
            // A null entry compares as an empty plat, so it never matches.
            if (TextUtils.equals(null != info ? info.plat : "", "phone")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isPhoneBound, looking for plat weixin.
     */
    public boolean isWeixinBound() {
        T userModel = getCurrentModel();
        if (null == userModel || null == userModel.bindInfo) {
            return false;
        }
        for (BindInfo info : userModel.bindInfo) {
            if (TextUtils.equals(null != info ? info.plat : "", "weixin")) {
                return true;
            }
        }
        return false;
    }

    /**
     * When not logged in it returns at once and no hook runs. Otherwise memory and cache file are
     * cleared under the lock, between the before and after hooks.
     */
    public void logout() {
        if (!isLoggedIn()) {
            return;
        }

        notifyListeners(beforeLogoutHook);

        synchronized (this) {
            clearLoginResult();
        }

        notifyListeners(afterLogoutHook);
    }

    /**
     * currentUid is captured before the request, so the reply can be dropped if the account
     * changed. A thrown error reaches the listener as code -1.
     */
    public void refreshUserModel(long uid, final FetchUserModelListener listener) {
        synchronized (this) {
            final long currentUid = getUid();
            // The session uid and the requested uid are both sent; the reply is parsed as
            // userClass.
            LoginNetManager.getUserProfile(getUid(), uid, userClass)
                    .subscribe(rspUserModel -> {
                        if (rspUserModel.isSuccess) {
                            T oldModel = loginResult.loadFromDisk(userClass);
                            // With no cached model there is nothing to merge the reply into.
                            if (null == oldModel) {
                                listener.onError(new NvwaError(-1, "登录信息无效"));
                                return;
                            }
                            // Whatever uid was requested, the reply is merged into the logged-in
                            // user's cached model.
                            T newModel = rspUserModel.getResultEntity();
                            if (null != newModel) {
                                //  请求期间账号已切换, 丢弃结果
                                if (getUid() != currentUid) {
                                    return;
                                }
                                // profile and audit are overwritten even with null; bindInfo is
                                // kept when the reply has none, and uid and sid stay from the
                                // cached model.
                                oldModel.profile = newModel.profile;
                                oldModel.audit = newModel.audit;
                                if (newModel.bindInfo != null) {
                                    oldModel.bindInfo = newModel.bindInfo;
                                }
                            }
                            // Also runs when the entity is null, so the raw result still reaches
                            // the cached model before it is saved and passed to onNewData.
                            UserModelHelper.applyRawResult(oldModel, rspUserModel.getRawResult());
                            loginResult.save(oldModel);
                            listener.onNewData(oldModel);
                        } else {
                            listener.onError(new NvwaError(rspUserModel.getErrorCode(),
                                    rspUserModel.getErrorMessage()));
                        }
                    }, throwable -> listener.onError(new NvwaError(throwable)));
        }
    }

    /**
     * Replaces the model in memory and file with no lock, no validity check and no listener
     * notification.
     */
    public void setCurrentModel(T obj) {
        loginResult.save(obj);
    }

    /**
     * Locked like logout, so a load from the cache file can't bring back a model that logout
     * cleared. It loads only while the in-memory value is null.
     */
    public T getCurrentModel() {
        synchronized (this) {
            return loginResult.loadFromDisk(userClass);
        }
    }

    /**
     * The uid captured here lets UpdateProfileResponseAction skip the local merge if the account
     * changed before the reply.
     */
    public void updateUserProfile(String json, UpdateUserProfileListener listener) {
        synchronized (this) {
            long uid = getUid();
            LoginNetManager.updatePartialProfile(json, userClass)
                    .subscribe(new UpdateProfileResponseAction(this, uid, listener),
                            new IgnoreErrorAction(this, listener));
        }
    }

    public void saveUserModel(T userModel, SaveUserModelListener listener) {
        synchronized (this) {
            long uid = getUid();
            // Only the profile is uploaded, yet on success SaveModelSuccessAction stores the whole
            // userModel as the current model.
            LoginNetManager.updateProfile(userModel.profile).subscribe(
                    new SaveModelSuccessAction(this, uid, userModel, listener),
                    new SaveModelFailAction(this, listener));
        }
    }

    /**
     * On an io thread the JSON is parsed, given its raw text and saved as the current model; its
     * profile object is then taken out and, on the main thread, NullJsonFilter, JsonToLoginMapper
     * and the SaveUser actions upload it and report. The local save happens whatever the upload's
     * outcome.
     */
    public void saveUserModelJson(String userModelJson, SaveUserModelListener listener) {
        synchronized (this) {
            Observable.just(userModelJson).subscribeOn(Schedulers.io())
                    .filter(json -> !TextUtils.isEmpty(json)
                            && userClass == SidUserModel.class)
                    .map(json -> {
                        T userModel = NwGson.get().fromJson(json, userClass);
                        ((SidUserModel) userModel).rawJson = userModelJson;
                        // Replaces the current model without a uid check or listener notification.
                        getLoginResult(this)
                                .save(userModel);
                        try {
                            // optJSONObject gives null when there is no profile object, which
                            // NullJsonFilter reports as success; a JSON parse failure becomes an
                            // IllegalArgumentException that reaches SaveUserErrorAction.
                            return new JSONObject(userModelJson).optJSONObject("profile");
                        } catch (Exception e) {
                            throw new IllegalArgumentException(e.getMessage());
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .filter(new NullJsonFilter(this, listener))
                    .flatMap(new JsonToLoginMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveUserSuccessAction(this, listener),
                            new SaveUserErrorAction(this, listener));
        }
    }

    public void updateProfileJson(String json, UpdateUserProfileListener listener) {
        synchronized (this) {
            long uid = getUid();
            // The same string is posted and also passed to UpdateProfileSuccessAction as its sid
            // argument.
            LoginNetManager.postUserProfileJson(json).subscribe(
                    new UpdateProfileSuccessAction(this, uid, json, listener),
                    new IgnoreProfileErrorAction(this, listener));
        }
    }

    /**
     * Empties memory and calls PickleService.clear on the cache path.
     */
    public void clearLoginResult() {
        synchronized (this) {
            loginResult.clear();
        }
    }

    /**
     * Example: with loggedOutUid 0, uid 0 gives false and uid 42 gives true.
     */
    public boolean isDifferentUid(long uid) {
        return uid != loggedOutUid;
    }

    /**
     * A model needs both a real uid and a non-empty sid; login and isLoggedIn both rest on this
     * check.
     */
    public boolean isValidModel(T userModel) {
        return userModel != null && isDifferentUid(userModel.uid)
                && !TextUtils.isEmpty(userModel.sid);
    }

    /**
     * Ignores an empty sid and does nothing when logged out. The sid goes onto the in-memory
     * object only, so the cache file keeps the old sid until the model is next saved.
     */
    public void setSid(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (isLoggedIn()) {
            T userModel = getCurrentModel();
            if (null == userModel) {
                return;
            }
            userModel.sid = sid;
        }
    }

    public final void notifyListeners(Action1<LoginStateListener> hook) {
        List<LoginStateListener> listenersCopy;
        synchronized (this) {
            // The copy is taken under the lock so listeners added or removed during the callbacks
            // don't disturb the loop.
            listenersCopy = new ArrayList<>(listeners);
        }
        //  在锁外回调, 回调中可以再次访问本对象
        for (LoginStateListener listener : listenersCopy) {
            hook.call(listener);
        }
    }

    /**
     * Holds the current model in a volatile field mirrored to one cache file; only loadFromDisk
     * reads the file, while save, clear and storeIfChanged write memory and file together.
     */
    static class LoginResultVariable<T extends NvwaUserModel> {
        public LoginResultVariable() {
        }

        public volatile T value;

        /**
         * Directory under the CacheDirs root named after the application info name, with Test
         * appended when the channel config's package env equals 2, so that env keeps a separate
         * login cache.
         */
        public static String getUserCacheDir() {
            String appName = ServiceManager.getInstance().getService(
                    ChannelConfigService.class).getPackageEnv() != 2 ?
                    AppContextHolder.get().getApplicationInfo().name :
                    AppContextHolder.get().getApplicationInfo().name.concat("Test");
            return CacheDirs.getRootDir() + File.separator + appName + File.separator;
        }

        public static String getLoginResultPath() {
            // The path is static, so every LoginResultVariable shares this one cache file.
            return getUserCacheDir() + File.separator + "login" + File.separator + "loginresult.cache";
        }

        /**
         * Reads the file only while value is null; any read failure is swallowed and leaves null,
         * so the next call tries the file again. Once set, the memory value is used instead of the
         * file.
         */
        public T loadFromDisk(Class<T> c) {
            if (null == value) {
                try {
                    value = ServiceManager.getInstance().getService(PickleService.class).deserialize(
                            getLoginResultPath(), c);
                } catch (Exception ignored) {
                }
            }
            return value;
        }

        public void save(T t) {
            value = t;
            ServiceManager.getInstance().getService(PickleService.class).serialize(getLoginResultPath(), t);
        }

        public void clear() {
            value = null;
            ServiceManager.getInstance().getService(PickleService.class).clear(getLoginResultPath());
        }

        /**
         * Compares by reference, so an equal but distinct model object is still written.
         */
        public void storeIfChanged(T t) {
            if (null == value || value != t) {
                value = t;
                ServiceManager.getInstance().getService(PickleService.class).serialize(getLoginResultPath(), t);
            }
        }
    }

}
