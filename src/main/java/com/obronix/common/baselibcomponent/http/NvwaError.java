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

    /**
     * A request that failed before any answer: code -1 and the throwable's message.
     */
    public NvwaError(Throwable throwable) {
        this(-1, String.valueOf(throwable.getMessage()));
    }
}
