/*
 * Gets the logged-in model of type T, or an NvwaError when login fails.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 游客登录的结果
 */
public interface VisitorLoginListener<T> {
    void onNewData(T data);

    void onError(NvwaError error);
}
