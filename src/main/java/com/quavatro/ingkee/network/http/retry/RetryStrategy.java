package com.quavatro.ingkee.network.http.retry;

/**
 * How often and how long apart RxOkHttp tries a failed request again.
 */
public interface RetryStrategy {

    int getMaxRetryCount();

    /**
     * Milliseconds to wait before retry number attempt (1 for the first).
     */
    long getRetryInterval(int attempt);
}
