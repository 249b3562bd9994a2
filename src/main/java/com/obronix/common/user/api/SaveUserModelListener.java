/*
 * Reports a save's success, or the NvwaError with its code and message.
 */
package com.obronix.common.user.api;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 保存用户信息的结果
 */
public interface SaveUserModelListener {
    void onSuccess();

    void onError(NvwaError error);
}
