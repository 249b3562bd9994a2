/*
 * Subscriber base that ignores completion; on error it logs the stack trace under IKNetwork, then
 * calls onThrowable, which does not receive the throwable.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

public abstract class ThrowableSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }
    @Override
    public void onError(Throwable thr) {
        Log.e("IKNetwork",Log.getStackTraceString(thr));
        onThrowable();
    }

    public abstract void onThrowable();
}
