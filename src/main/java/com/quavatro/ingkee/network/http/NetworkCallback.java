/*
 * Generic two-way result callback: onSuccess carries the typed answer, and onFailure carries the
 * error.
 */
package com.quavatro.ingkee.network.http;

/**
 * 请求结果回调: 服务端的应答, 或请求失败
 */
public interface NetworkCallback<T> {

    void onSuccess(T response);

    void onFailure(Throwable throwable);
}
