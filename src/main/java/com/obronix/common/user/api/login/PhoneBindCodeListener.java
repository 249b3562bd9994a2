/*
 * Reports whether the bind code was sent, or the NvwaError when not.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 获取绑定手机验证码的结果
 */
public interface PhoneBindCodeListener {
    void onSuccess();

    void onError(NvwaError error);
}
