/*
 * Runs on the main thread after init: it checks whether the current network supports verification
 * and, if so, marks verification as in progress and starts a pre-login whose outcome goes to a
 * PreLoginCallback.
 */
package flutter.verify;

import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * 执行预取号的任务
 * <p>
 * 环境验证：在初始化回调后执行
 */
public class PreLoginTask implements Runnable {

    public final InitCallback initCallback;

    public final long startTime;

    public PreLoginTask(InitCallback initCallback, long startTime) {
        this.initCallback = initCallback;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        boolean checkVerifyEnable = JVerificationInterface.checkVerifyEnable(initCallback.context);
        if (!checkVerifyEnable) {
            Log.d("| JVER | Android | -", "[2016]" + ",msg = 当前网络环境不支持认证");
            // Nothing is replied to Dart here, and the verifying flag is left as it was.
            return;
        }

        VerifyState.setVerifying(true);
        // preLogin，接口超时时间为5000ms
        JVerificationInterface.preLogin(initCallback.context, 5000, new PreLoginCallback(this));
    }
}
