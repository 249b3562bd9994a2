/*
 * Its single method carries the NvwaError; a successful start calls nothing here.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 拉起微信授权的结果: 只回报失败
 */
public interface WechatBindClientListener {
    void onError(NvwaError error);
}
