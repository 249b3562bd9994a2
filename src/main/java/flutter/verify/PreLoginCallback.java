/*
 * Receives the pre-login outcome, logs it with the time elapsed since the pre-login task's start,
 * and posts a VerifyResultTask with the code, number, operator and message to the main thread.
 */
package flutter.verify;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.verifysdk.api.PreLoginListener;

public class PreLoginCallback implements PreLoginListener {

    public final PreLoginTask task;

    public PreLoginCallback(PreLoginTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int code, String message, String operator, String securityNum) {
        Log.d("| JVER | Android | -", "[" + code + "]" + "message=" + message + ",securityNum=" + securityNum + ",operator=" + operator + ", consists=" + (System.currentTimeMillis() - task.startTime));
        new Handler(Looper.getMainLooper()).post(new VerifyResultTask(this, code, securityNum, operator, message));
    }
}
