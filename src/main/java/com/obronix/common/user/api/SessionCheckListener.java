/*
 * Gets the check result, whose data.valid tells whether the session holds, or an NvwaError.
 */
package com.obronix.common.user.api;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * session 校验的结果
 */
public interface SessionCheckListener {
    void onNewData(SessionCheckRespondModel data);

    void onError(NvwaError error);
}
