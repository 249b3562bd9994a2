/*
 * Re-exposes an Observable as a ResultStream by subscribing each subscriber straight to the
 * source; of wraps one value.
 */
package reactive;

import rx.Observable;

/**
 * 请求结果的流
 */
public class ResultStream<T> extends Observable<T> {

    public ResultStream(Observable<T> source) {
        super(source::unsafeSubscribe);
    }

    public static <T> ResultStream<T> of(T value) {
        return new ResultStream<>(Observable.just(value));
    }
}
