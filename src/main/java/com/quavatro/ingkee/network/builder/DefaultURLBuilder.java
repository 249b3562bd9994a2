/*
 * Abstract URLBuilder that also carries a request type byte, set through setRequestType;
 * subclasses still supply getUrl.
 */
package com.quavatro.ingkee.network.builder;

/**
 * Class: DefaultURLBuilder
 * Function: 带请求类型的 URLBuilder
 */
public abstract class DefaultURLBuilder implements URLBuilder {
    public byte requestType;

    public void setRequestType(byte requestType) {
        this.requestType = requestType;
    }
}
