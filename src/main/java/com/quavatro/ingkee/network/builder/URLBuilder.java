package com.quavatro.ingkee.network.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class: URLBuilder
 * Function: 由 urlKey 得到完整的请求地址
 */
public interface URLBuilder {

    String getUrl(String urlKey);

    /**
     * Names the builder class that makes a param class's URL, and its key.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Path {
        Class<? extends URLBuilder> builder();

        String urlKey();
    }
}
