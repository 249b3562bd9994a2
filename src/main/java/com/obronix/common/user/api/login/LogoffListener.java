/*
 * Reports the outcome of the log-off request, with an NvwaError on failure.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 注销的结果
 */
public interface LogoffListener {
    void onSuccess();

    void onError(NvwaError error);
}
