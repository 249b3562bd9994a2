package com.obronix.common.baselibcomponent.http;

/**
 * 接口错误: 错误码和错误信息
 */
public class NvwaError {
    public final int errorCode;
    public final String errorMessage;

    public NvwaError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
