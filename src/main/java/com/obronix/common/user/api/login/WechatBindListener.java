/*
 * Reports whether the WeChat account was bound, or the NvwaError on failure.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 绑定微信的结果
 */
public interface WechatBindListener {
    void onSuccess();

    void onError(NvwaError error);
}
