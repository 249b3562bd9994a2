package com.quavatro.ingkee.network.http;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * The platform's default TLS context, used by the default client.
 */
public class SSLFactory {

    public static final SSLContext sslContext = defaultContext();

    public static SSLContext defaultContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
