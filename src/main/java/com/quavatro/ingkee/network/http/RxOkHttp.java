package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import h.I;
import h.i_2;

import j.c.p;
import j.c.q;
import j.f_2;

import java.util.concurrent.TimeUnit;

import rx.Emitter;

/**
 * Class: RxOkHttp
 * Function:reactivex-okhttp
 */

public class RxOkHttp {
    public i_2 call;
    public I client;
    public boolean isRetry = false;
    public RetryStrategy mRetryStrategy;
    /**
     * The call runs only when the observable from enqueue is subscribed.
     */
    public RxOkHttp(I client, i_2 call){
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

    public static RxOkHttp create(I client, i_2 call) {
        return new RxOkHttp(client, call);
    }


    public f_2<NetWorkResultEntity> enqueue() {

        // Emissions are buffered if the subscriber falls behind.
        return f_2.a(new OkHttpAfterRequestOnSubscribe(client, call), Emitter.BackpressureMode.BUFFER)
                .g(new p<f_2<? extends Throwable>, f_2<?>>() {
                    @Override
                    public f_2<?> call(f_2<? extends Throwable> attempts) {

                        // retry up to the strategy's max count, waiting the strategy's interval before each attempt
                        return isRetry && mRetryStrategy != null ? attempts.a(f_2.a(1,
                                mRetryStrategy.getMaxRetryCount()), new q<Throwable, Integer, Integer>() {
                            @Override
                            public Integer call(Throwable throwable, Integer integer) {
                                // Only the attempt number is passed on, and the error itself is
                                // dropped.
                                return integer;
                            }

                        }).d(new p<Integer, f_2<Long>>() {
                            @Override
                            public f_2<Long> call(Integer retryCount) {
                                // The wait before attempt n comes from the strategy, in
                                // milliseconds.
                                return f_2.a(mRetryStrategy.getRetryInterval(retryCount), TimeUnit.MILLISECONDS);
                            }
                        }) : attempts;
                    }
                });
    }

}
