/*
 * Gets the old-phone check's reply, which carries a seq_id, or the NvwaError when it fails.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * 原手机验证的结果
 */
public interface OldPhoneRebindListener {
    void onNewData(OldPhoneRebindRespondModel data);

    void onError(NvwaError error);
}
