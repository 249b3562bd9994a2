/*
 * Shares one Gson instance, with default settings, among all code that reads and writes JSON.
 */
package com.obronix.common.baselibcomponent.utils.gson;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class NwGson {
    public static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
