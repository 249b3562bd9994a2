/*
 * Immutable holder for a user's licence ID, ad code and channel code, with a fixed fallback
 * instance.
 */
package com.wellara.inke_channelinfo

import androidx.annotation.Keep

/**
 * desc 用户渠道配置信息
 **/
@Keep
data class ChannelInfo(
    /**
     * 渠道ID
     */
    val licenceId: String,
    /**
     * 广告渠道号
     */
    val adCode: String,
    /**
     * 渠道号
     */
    val channelCode: String
) {
    companion object {
        /**
         * Java sees this as a static field, ChannelInfo.sDefaultChannelInfo.
         */
        @JvmField
        val sDefaultChannelInfo: ChannelInfo = ChannelInfo("3000000000000000", "GF10000", "GF10000")
    }

    /**
     * Replaces the data-class string form, quoting each value in single quotes.
     */
    override fun toString(): String {
        return "ChannelInfo{" +
                "licenceId='" + licenceId + '\'' +
                ", adCode='" + adCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                '}'
    }
}
