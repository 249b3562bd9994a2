/*
 * Maps the reply's data.request_id; Gson leaves data null when the reply has none.
 */
package com.obronix.common.user.phone.bean;

import com.obronix.common.user.entities.BaseModel;

/**
 * 发送验证码的结果: 登录或绑定时要带上的 request_id
 */
public class PhoneCodeRespondModel extends BaseModel {
    public Data data;

    public static class Data {
        public String request_id;
    }
}
