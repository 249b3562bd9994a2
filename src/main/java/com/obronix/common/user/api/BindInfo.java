package com.obronix.common.user.api;

/**
 * 账号绑定信息: 平台 (phone, weixin ...) 和该平台上的 id (手机号, unionid)
 */
public class BindInfo {
    public String plat;
    public String unionid;
}
