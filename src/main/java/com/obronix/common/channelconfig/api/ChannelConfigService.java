package com.obronix.common.channelconfig.api;

/**
 * 渠道配置
 */
public interface ChannelConfigService {
    /**
     * The package's environment; 2 is the test package.
     */
    int getPackageEnv();
}
