/*
 * Carries the BindInfo entries returned after binding a phone.
 */
package com.obronix.common.user.api;

import com.obronix.common.user.entities.BaseModel;

import java.util.List;

/**
 * 绑定后账号的全部绑定信息
 */
public class PhoneBindInfoModel extends BaseModel {
    public List<BindInfo> bindInfo;
}
