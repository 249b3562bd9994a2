/*
 * Rx error-mapping function: it logs the full stack trace under the IKNetwork tag, then returns
 * whatever the subclass's throwableCall maps the error to.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.functions.Func1;

public abstract class ThrowableFunc1<R> implements Func1<Throwable,R> {
    @Override
    public R call(Throwable thr) {
        Log.e("IKNetwork",Log.getStackTraceString(thr));
        return throwableCall(thr);
    }

    public abstract R throwableCall(Throwable throwable);
}
