package com.quavatro.ingkee.network.http.param;

import com.quavatro.ingkee.network.builder.URLBuilder;

/**
 * Class: ParamEntity
 * Function: 请求参数: 子类的 public 字段就是参数, 地址由子类的 URLBuilder.Path 给出
 */
public class ParamEntity {
    private URLBuilder urlBuilder;

    /**
     * Makes the URL with this builder instead of a new one of the class the Path names.
     */
    public ParamEntity builder(URLBuilder builder) {
        urlBuilder = builder;
        return this;
    }

    public String url() throws ReflectiveOperationException {
        URLBuilder.Path path = getClass().getAnnotation(URLBuilder.Path.class);
        URLBuilder builder = urlBuilder != null ? urlBuilder
                : path.builder().getDeclaredConstructor().newInstance();
        return builder.getUrl(path.urlKey());
    }
}
