/*
 * Answers the verify method channel once attached to a Flutter engine: setup starts the
 * JVerification SDK and replies at once, preLogin starts it too but keeps its call for a later
 * answer, and other methods get notImplemented. Verification state sits in static fields with
 * static accessors, so it is shared across the process rather than held per plugin instance.
 */
package flutter.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

/**
 * 一键登录插件：setup 初始化 SDK 并以事件回调结果，preLogin 初始化后预取号，结果回复等待中的调用
 */
public class VerifyState implements FlutterPlugin, MethodCallHandler {

    public static boolean verifying;

    // 等待预取号结果的调用
    public static Result result;

    public static String securityNum;

    public static String operator;

    /**
     * Made in onAttachedToEngine; null before that.
     */
    public MethodChannel channel;

    public Context context;

    public static MethodChannel getChannel(VerifyState plugin) {
        return plugin.channel;
    }

    /**
     * Posts the reply to the main looper, so this can be called from any thread while the Flutter
     * result is still answered on the platform thread.
     */
    public static void reply(VerifyState plugin, Map map, Result result, String method) {
        new Handler(Looper.getMainLooper()).post(new ChannelReplyTask(plugin, result, method, map));
    }

    public static String codeKey() {
        return "code";
    }

    public static String messageKey() {
        return "message";
    }

    public static String securityNumKey() {
        return "securityNum";
    }

    public static String operatorKey() {
        return "operator";
    }

    public static void setVerifying(boolean verifying) {
        VerifyState.verifying = verifying;
    }

    public static Result getResult() {
        return result;
    }

    public static void setResult(Result result) {
        VerifyState.result = result;
    }

    public static void setSecurityNum(String securityNum) {
        VerifyState.securityNum = securityNum;
    }

    public static void setOperator(String operator) {
        VerifyState.operator = operator;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "verify");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only detaches the handler; channel and context keep their values.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (call.method.equals("setup")) {
            // 结果通过 onReceiveSDKSetupCallBackEvent 事件回调
            JVerificationInterface.init(context, new SetupResultCallback(this));
            // Answered as soon as init is started, before the SDK has reported whether setup
            // worked.
            result.success(null);
        } else if (call.method.equals("preLogin")) {
            // Only one waiting call is kept: a second preLogin that comes before the first is
            // answered replaces it in the static field.
            setResult(result);
            JVerificationInterface.init(context, new InitCallback(System.currentTimeMillis(), context));
        } else {
            result.notImplemented();
        }
    }
}
