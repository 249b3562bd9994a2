/*
 * Reports whether binding the new phone number went through, or its NvwaError.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 换绑新手机的结果
 */
public interface NewPhoneRebindListener {
    void onSuccess();

    void onError(NvwaError error);
}
