/*
 * Reports whether the phone was bound, or the NvwaError on failure.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 绑定手机的结果
 */
public interface PhoneBindListener {
    void onSuccess();

    void onError(NvwaError error);
}
