/*
 * Maps the check reply; Gson leaves data null when the reply has no data member.
 */
package com.obronix.common.user.api;

import com.obronix.common.user.entities.BaseModel;

/**
 * session 校验结果
 */
public class SessionCheckRespondModel extends BaseModel {
    public Data data;

    public static class Data {
        public boolean valid;
    }
}
