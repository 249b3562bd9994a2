/*
 * Turns an OkHttp call into an rx Observable with optional retry. Callers chain create, setIsRetry
 * and setRetryStrategy, then enqueue. The retry function reads both fields when the Observable is
 * subscribed, not when enqueue is called. Emission comes from OkHttpAfterRequestOnSubscribe with
 * buffered backpressure. On each error retryWhen either waits the strategy's interval and
 * resubscribes, or passes the error on once the retries run out.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

import java.util.concurrent.TimeUnit;

import rx.Emitter;

/**
 * Class: RxOkHttp
 * Function:reactivex-okhttp
 */

public class RxOkHttp {
    public Call call;
    public OkHttpClient client;
    /**
     * Off by default, so an error is passed straight on unless retry is turned on and a strategy
     * is set.
     */
    public boolean isRetry = false;
    public RetryStrategy mRetryStrategy;
    public RxOkHttp(OkHttpClient client, Call call){
        this.client = client;
        this.call = call;
    }

    public RxOkHttp setIsRetry(boolean isRetry) {
        this.isRetry = isRetry;
        return this;
    }

    public RxOkHttp setRetryStrategy(RetryStrategy strategy) {
        mRetryStrategy = strategy;
        return this;
    }

    public static RxOkHttp create(OkHttpClient client, Call call) {
        return new RxOkHttp(client, call);
    }


    public Observable<NetWorkResultEntity> enqueue() {

        return Observable.create(new OkHttpAfterRequestOnSubscribe(client, call), Emitter.BackpressureMode.BUFFER)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> attempts) {

                        // retry up to the strategy's max count, waiting the strategy's interval before each attempt
                        final int maxRetryCount = isRetry && mRetryStrategy != null ? mRetryStrategy.getMaxRetryCount() : 0;
                        return attempts.zipWith(Observable.range(1,
                                maxRetryCount + 1), new Func2<Throwable, Integer, Object>() {
                            @Override
                            public Object call(Throwable throwable, Integer attempt) {
                                // After the last retry the error itself is passed on.
                                return attempt > maxRetryCount ? throwable : attempt;
                            }

                        }).flatMap(new Func1<Object, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(Object retryCount) {
                                // Each timer emission triggers a resubscription. mRetryStrategy is
                                // only dereferenced on this retry branch, which is only reached
                                // when the strategy is non-null.
                                return retryCount instanceof Throwable ? Observable.<Long>error((Throwable) retryCount)
                                        : Observable.timer(mRetryStrategy.getRetryInterval((Integer) retryCount), TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                });
    }

}
