/*
 * Gets the model of type T after a WeChat login, or an NvwaError.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 微信登录的结果
 */
public interface WechatLoginListener<T> {
    void onNewData(T data);

    void onError(NvwaError error);
}
