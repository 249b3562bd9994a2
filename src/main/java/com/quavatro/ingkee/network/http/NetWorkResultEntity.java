package com.quavatro.ingkee.network.http;

/**
 * One answer of getObservable/postObservable/putObservable: the HTTP code and the body text.
 */
public class NetWorkResultEntity {

    public final int code;
    public final String body;

    public NetWorkResultEntity(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
