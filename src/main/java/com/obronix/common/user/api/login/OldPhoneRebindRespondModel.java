/*
 * Maps the reply's data.seq_id; Gson leaves data null when the reply lacks it.
 */
package com.obronix.common.user.api.login;

import com.obronix.common.user.entities.BaseModel;

/**
 * 原手机验证通过的结果
 */
public class OldPhoneRebindRespondModel extends BaseModel {
    public Data data;

    public static class Data {
        public String seq_id;
    }
}
