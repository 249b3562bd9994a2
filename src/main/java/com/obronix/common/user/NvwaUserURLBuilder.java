package com.obronix.common.user;

import com.obronix.common.network.api.NvwaURLBuilder;

/**
 * 用户模块的地址, 与 NvwaURLBuilder 同一份配置和服务地址
 */
public class NvwaUserURLBuilder extends NvwaURLBuilder {
}
