/*
 * Builds request addresses by joining the base address set by init to a path looked up by key in a
 * classpath properties file, loaded once on first use. getUrl throws IllegalStateException before
 * init and IllegalArgumentException for an unknown key.
 */
package com.obronix.common.network.api;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 由 urlKey 得到地址: 路径取自 nvwa_urls.properties, 前面接 init 给的服务地址
 */
public class NvwaURLBuilder extends DefaultURLBuilder {
    public static final String URL_FILE = "/nvwa_urls.properties";

    public static volatile String baseUrl;

    public static Properties paths;

    /**
     * The base address, such as http://127.0.0.1:8080; a trailing slash is dropped.
     */
    public static void init(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static synchronized Properties getPaths() throws IOException {
        // synchronized so two first callers do not both load; paths is set only after a full load,
        // so a failed load leaves it null and the next call tries again.
        if (paths == null) {
            Properties properties = new Properties();
            try (InputStream in = NvwaURLBuilder.class.getResourceAsStream(URL_FILE)) {
                properties.load(in);
            }
            paths = properties;
        }
        return paths;
    }

    @Override
    public String getUrl(String urlKey) {
        if (baseUrl == null) {
            throw new IllegalStateException("Nvwa user has not been inited!");
        }
        String path;
        try {
            path = getPaths().getProperty(urlKey);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (path == null) {
            throw new IllegalArgumentException("No path for " + urlKey);
        }
        return baseUrl + path;
    }
}
