/*
 * Receives the fetched user model of type T, or the NvwaError when fetching fails.
 */
package com.obronix.common.user.api;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 获取用户信息的结果
 */
public interface FetchUserModelListener<T> {
    void onNewData(T data);

    void onError(NvwaError error);
}
