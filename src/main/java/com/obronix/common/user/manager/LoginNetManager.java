/*
 * Static helpers for account requests: phone code login, visitor login, session check, phone
 * binding and rebinding, third-party login and binding, logoff, and profile read and update. Each
 * public method fills one of the private ParamEntity subclasses below and passes it to
 * HttpWorkerWrapper get, post or postJsonString, returning that ResultStream. Each param class's
 * URLBuilder.Path annotation names a builder class and a URL key. The only shared state is
 * lastRequestTime, which trilateralLogin and trilateralBind both read and write. Profile updates
 * run the caller's JSON through sanitizeJson first.
 */
package com.obronix.common.user.manager;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.NetworkCallback;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.NvwaUserURLBuilder;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.PhoneBindInfoModel;
import com.obronix.common.user.api.SessionCheckRespondModel;
import com.obronix.common.user.api.login.OldPhoneRebindRespondModel;
import com.obronix.common.user.entities.BaseModel;
import com.obronix.common.user.phone.bean.PhoneCodeRespondModel;

import reactive.ResultStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNetManager {
    /**
     * Time in milliseconds when the last third-party login or bind was sent, or -1 if none has
     * been sent. Both trilateral methods share it, so a bind within 1000 ms of a login is
     * short-circuited too, and the reverse.
     */
    public static long lastRequestTime = -1;

    //手机登录，第一步，获取验证码
    public static ResultStream<RspInkeDefault<PhoneCodeRespondModel>> sendPhoneLoginCode(String phoneNumber, String area) {
        PhoneLoginCodeParam loginParams = new PhoneLoginCodeParam();
        loginParams.phone = phoneNumber;
        loginParams.region = area;
        // Every call here passes request type byte 0, and all but trilateralLogin pass a null
        // callback, so results reach the caller only through the returned stream.
        return HttpWorkerWrapper.post(loginParams, new RspInkeDefault<>(PhoneCodeRespondModel.class), null, (byte) 0);
    }

    //手机号登陆，第二步，使用验证码用手机号登录
    public static <T extends NvwaUserModel> ResultStream<RspNvwaDefault<T>> phoneLogin(String number, String authCode, String authId, Class<T> clazz) {
        PhoneLoginParam params = new PhoneLoginParam();
        params.phone = number;
        params.code = authCode;
        params.request_id = authId;

        // The response wrapper is built from clazz, so the caller picks which NvwaUserModel
        // subtype it gets back.
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(clazz), null, (byte) 0);
    }

    //游客登陆
    public static <T extends NvwaUserModel> ResultStream<RspNvwaDefault<T>> visitorLogin(int type, Class<T> clazz) {
        VisitorLoginParam params = new VisitorLoginParam();
        params.visitor = type;
        // app_type is hard-coded to "android" here and in bindPhone, checkNewPhoneRebindCode,
        // logoff and both trilateral calls.
        params.app_type = "android";
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(clazz), null, (byte) 0);
    }

    //检查sessionId是否有效
    public static ResultStream<RspInkeDefault<SessionCheckRespondModel>> checkSession(String session) {
        CheckSessionRespondParam params = new CheckSessionRespondParam();
        params.sid = session;
        // Uses GET, as logoff and getUserProfile do; every other request in this class is sent
        // with post or postJsonString.
        return HttpWorkerWrapper.get(params, new RspInkeDefault<>(SessionCheckRespondModel.class), null, (byte) 0);
    }

    //绑定手机，校验验证码
    public static ResultStream<RspNvwaDefault<PhoneBindInfoModel>> bindPhone(String number, String authCode, String authId, long uid) {
        PhoneBindParam params = new PhoneBindParam();
        params.phone = number;
        params.code = authCode;
        params.request_id = authId;
        // uid is the account the phone is bound to, sent alongside the code and the request id
        // from the earlier send-code step.
        params.uid = uid;
        params.app_type = "android";

        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(PhoneBindInfoModel.class), null, (byte) 0);
    }

    //绑定手机第二步，获取原有手机验证码
    public static ResultStream<RspInkeDefault<PhoneCodeRespondModel>> sendOldPhoneRebindCode(String region, String phone, long uid) {
        // OldPhoneReBindParam's annotation names NvwaUserURLBuilder, as PhoneBindParam's does,
        // while the other param classes name NvwaURLBuilder.
        OldPhoneReBindParam params = new OldPhoneReBindParam();
        params.phone = phone;
        params.region = region;
        params.uid = uid;

        return HttpWorkerWrapper.post(params, new RspInkeDefault<>(PhoneCodeRespondModel.class), null, (byte) 0);
    }

    //绑定手机第二步，检查原有手机验证码
    public static ResultStream<RspInkeDefault<OldPhoneRebindRespondModel>> checkOldPhoneRebindCode(long uid, String authCode, String authId, String phone) {
        PhoneReBindOldCheckParam params = new PhoneReBindOldCheckParam();
        params.code = authCode;
        params.uid = uid;
        params.request_id = authId;
        params.phone = phone;

        return HttpWorkerWrapper.post(params, new RspInkeDefault<>(OldPhoneRebindRespondModel.class), null, (byte) 0);
    }

    //绑定手机第三步，检查新的手机号和验证码。
    public static ResultStream<RspNvwaDefault<PhoneBindInfoModel>> checkNewPhoneRebindCode(long uid, String authCode, String authId, String phone) {
        // Returns the same PhoneBindInfoModel type as bindPhone, unlike the old-phone check, which
        // returns OldPhoneRebindRespondModel.
        PhoneReBindNewCheckParam params = new PhoneReBindNewCheckParam();
        params.code = authCode;
        params.uid = uid;
        params.request_id = authId;
        params.phone = phone;
        params.app_type = "android";

        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(PhoneBindInfoModel.class), null, (byte) 0);
    }

    //换绑手机，获取新手机号的验证码
    public static ResultStream<RspInkeDefault<PhoneCodeRespondModel>> sendNewPhoneLoginCode(String region, String phone, long uid, int force, String sourceId) {
        NewPhoneLoginCodeParam params = new NewPhoneLoginCodeParam();
        params.phone = phone;
        params.uid = uid;
        params.region = region;
        // force and sourceId go out unchanged; sourceId is sent in the seq_id field.
        params.force = force;
        params.seq_id = sourceId;
        return HttpWorkerWrapper.post(params, new RspInkeDefault<>(PhoneCodeRespondModel.class), null, (byte) 0);
    }

    //注销
    public static ResultStream<RspInkeDefault<BaseModel>> logoff() {
        LogoffParam params = new LogoffParam();
        params.app_type = "android";
        return HttpWorkerWrapper.get(params, new RspInkeDefault<>(BaseModel.class), null, (byte) 0);
    }

    //第三方登陆
    public static <T extends NvwaUserModel> ResultStream<RspNvwaDefault<T>> trilateralLogin(String platform,
                                                                                   String appId,
                                                                                   String openId,
                                                                                   String code,
                                                                                   String accessToken,
                                                                                   NetworkCallback<RspNvwaDefault<T>> callback,
                                                                                   Class<T> clazz) {
        // If the last third-party request went out less than 1000 ms ago, return a stream holding
        // a fresh RspNvwaDefault without sending anything, and never hand the callback on.
        // Example: last send at 10000, now 10600, gap 600 < 1000, so the call is skipped; at 11000
        // the gap is 1000, which is not < 1000, so it is sent.
        if (lastRequestTime != -1 && System.currentTimeMillis() - lastRequestTime < 1000) {
            RspNvwaDefault<T> defaultRsp = new RspNvwaDefault<>(clazz);
            return ResultStream.of(defaultRsp);
        }

        // Stamped before the request is sent, so the window counts from the send, not the reply,
        // and a request that fails still blocks the next second.
        lastRequestTime = System.currentTimeMillis();

        TrilateralLoginParam params = new TrilateralLoginParam();
        params.plat = platform;
        params.app_id = appId;
        params.openid = openId;
        params.code = code;
        params.access_token = accessToken;
        params.app_type = "android";

        // The only method here that gives HttpWorkerWrapper a callback; it gets the same result
        // the returned stream carries.
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(clazz), callback, (byte) 0);
    }

    //第三方绑定
    public static ResultStream<RspNvwaDefault<PhoneBindInfoModel>> trilateralBind(String platform,
                                                                         String appId,
                                                                         String openId,
                                                                         String code,
                                                                         String accessToken) {
        // Same 1000 ms window as trilateralLogin, using the same lastRequestTime; a skipped bind
        // returns a fresh PhoneBindInfoModel response.
        if (lastRequestTime != -1 && System.currentTimeMillis() - lastRequestTime < 1000) {
            RspNvwaDefault<PhoneBindInfoModel> defaultRsp = new RspNvwaDefault<>(PhoneBindInfoModel.class);
            return ResultStream.of(defaultRsp);
        }

        lastRequestTime = System.currentTimeMillis();

        TrilateralBindParam params = new TrilateralBindParam();
        params.plat = platform;
        params.app_id = appId;
        params.openid = openId;
        params.code = code;
        params.access_token = accessToken;
        params.app_type = "android";

        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(PhoneBindInfoModel.class), null, (byte) 0);
    }


    //更新用户信息。
    public static ResultStream<RspInkeDefault<BaseModel>> postUserProfileJson(String extrasJson) {
        PostModelParam params = new PostModelParam();

        // When extrasJson does not parse, sanitizeJson returns null and data stays null, but the
        // request is still sent.
        JSONObject object = sanitizeJson(extrasJson);
        if (object != null) {
            params.data = object.toString();
        }
        // Uses postJsonString, while updatePartialProfile uses post; the two also target different
        // URL keys.
        return HttpWorkerWrapper.postJsonString(params, new RspInkeDefault<>(BaseModel.class), null, (byte) 0);
    }

    public static ResultStream<RspInkeDefault<BaseModel>> updateProfile(NvwaUserProfile profile) {
        // profile must not be null; its toJson output goes through the same age and uid stripping
        // as any raw JSON.
        return postUserProfileJson(profile.toJson());
    }

    //部分资料。
    public static <T extends NvwaUserModel> ResultStream<RspNvwaDefault<T>> updatePartialProfile(String extrasJson, Class<T> tClass) {
        UpdatePartialProfileParams params = new UpdatePartialProfileParams();

        // A builder set to request type 6 is attached to the params here, on top of the builder
        // class named in UpdatePartialProfileParams's annotation.
        DefaultURLBuilder builder = new NvwaURLBuilder();
        builder.setRequestType((byte) 6);
        params.builder(builder);

        // As in postUserProfileJson, bad JSON leaves data null and the request still goes out.
        JSONObject object = sanitizeJson(extrasJson);
        if (object != null) {
            params.data = object.toString();
        }
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(tClass), null, (byte) 0);
    }

    /**
     * Parses extrasJson and strips the "age" and "uid" keys so profile updates never send them.
     * Example: {"nick":"a","age":20,"uid":5} returns {"nick":"a"}. If parsing throws
     * JSONException, the stack trace is printed and null is returned, so callers must check for
     * null.
     */
    public static JSONObject sanitizeJson(String extrasJson) {
        JSONObject object = null;

        try {
            object = new JSONObject(extrasJson);
            if (object.has("age")) {
                object.remove("age");
            }
            if (object.has("uid")) {
                object.remove("uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Reads a profile: uid goes in the uid field and owner in the id field, and clazz picks the
     * returned NvwaUserModel subtype.
     */
    public static <T extends NvwaUserModel> ResultStream<RspNvwaDefault<T>> getUserProfile(long uid, long owner, Class<T> tClass) {
        GetModelParam params = new GetModelParam();
        params.uid = uid;
        params.id = owner;
        return HttpWorkerWrapper.get(params, new RspNvwaDefault<>(tClass), null, (byte) 0);
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "USER_PROFILE_UPDATE_V2")
    private static class UpdatePartialProfileParams extends ParamEntity {
        public String data;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "USER_PROFILE_UPDATE")
    private static class PostModelParam extends ParamEntity {
        public String data;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "USER_PROFILE_GET")
    private static class GetModelParam extends ParamEntity {
        public long uid;
        public long id;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_THIRD_BIND")
    private static class TrilateralBindParam extends ParamEntity {
        public String plat;
        public String app_id;
        public String openid;
        public String code;
        public String access_token;
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_THIRDPART_LOGIN")
    private static class TrilateralLoginParam extends ParamEntity {
        public String plat;
        public String app_id;
        public String openid;
        public String code;
        public String access_token;
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_SESSION_CHECK")
    private static class CheckSessionRespondParam extends ParamEntity {
        public String sid;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_LOGOFF")
    private static class LogoffParam extends ParamEntity {
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "REBIND_CHECK_NEW_CODE")
    private static class PhoneReBindNewCheckParam extends ParamEntity {
        public String phone;
        public String code;
        public long uid;
        public String request_id;
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "REBIND_SEND_NEW_CODE")
    private static class NewPhoneLoginCodeParam extends ParamEntity {
        public String phone;
        public long uid;
        public String region;
        public int force;
        public String seq_id;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "REBIND_CHECK_CUR_CODE")
    private static class PhoneReBindOldCheckParam extends ParamEntity {
        public long uid;
        public String code; //原手机的验证码
        public String phone; //原手机号。
        public String request_id;
    }

    @URLBuilder.Path(builder = NvwaUserURLBuilder.class, urlKey = "REBIND_SEND_OLD_CODE")
    private static class OldPhoneReBindParam extends ParamEntity {
        public String phone;
        public String region;
        public long uid;
    }

    @URLBuilder.Path(builder = NvwaUserURLBuilder.class, urlKey = "BIND_CHECK_CODE")
    private static class PhoneBindParam extends ParamEntity {
        public String phone;
        public String code;
        public String request_id;
        public long uid;
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_BIND_QUERY")
    private static class PhoneBindInfoParam extends ParamEntity {

    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "USER_VISITOR_LOGIN")
    private static class VisitorLoginParam extends ParamEntity {
        public int visitor;
        public String app_type;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "ACCOUNT_PHONE_LOGIN")
    private static class PhoneLoginParam extends ParamEntity {
        public String code;
        public String phone;
        public String request_id;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "BIND_SEND_CODE")
    private static class PhoneBindCodeParam extends ParamEntity {
        public String phone;
        public String region;
    }

    @URLBuilder.Path(builder = NvwaURLBuilder.class, urlKey = "PHONE_SEND_CODE")
    private static class PhoneLoginCodeParam extends ParamEntity {
        public String phone;
        public String region;
    }

    /**
     * Built like sendPhoneLoginCode, but it fills PhoneBindCodeParam, so the request goes to the
     * BIND_SEND_CODE key.
     */
    public static ResultStream<RspInkeDefault<PhoneCodeRespondModel>> sendPhoneBindCode(String phoneNumber, String area) {
        PhoneBindCodeParam loginParams = new PhoneBindCodeParam();
        loginParams.phone = phoneNumber;
        loginParams.region = area;
        return HttpWorkerWrapper.post(loginParams, new RspInkeDefault<>(PhoneCodeRespondModel.class), null, (byte) 0);
    }
}
