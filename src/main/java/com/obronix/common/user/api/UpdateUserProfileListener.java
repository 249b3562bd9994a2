/*
 * Reports whether the profile update went through, with an NvwaError on failure.
 */
package com.obronix.common.user.api;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 更新用户资料的结果
 */
public interface UpdateUserProfileListener {
    void onSuccess();

    void onError(NvwaError error);
}
