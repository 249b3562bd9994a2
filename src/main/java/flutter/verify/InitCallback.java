/*
 * Receives the SDK's init outcome, logs the time elapsed since startTime, then posts a
 * PreLoginTask to the main thread, using the callback time as that task's start time.
 */
package flutter.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.verifysdk.api.RequestCallback;

/**
 * 初始化结果回调
 */
public final class InitCallback implements RequestCallback<String> {
    // 记录执行开始时间，便于计算耗时
    public final long startTime;

    public final Context context;

    public InitCallback(long startTime, Context context) {
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void onResult(int code, String result) {
        // This holds the current time, not a duration; e.g. a start of 1000 and a callback at 2200
        // log 1200 ms.
        long consists = System.currentTimeMillis();
        Log.d("| JVER | Android | -", "[init] code = " + code + " result = " + result + " consists = " + (consists - startTime));
        // 切换到主线程执行后续操作
        new Handler(Looper.getMainLooper()).post(new PreLoginTask(this, consists));
    }
}
