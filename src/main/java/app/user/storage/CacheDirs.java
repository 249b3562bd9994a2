/*
 * Gives the app's cache directory path, so AppContextHolder.init must run first.
 */
package app.user.storage;

import app.user.AppContextHolder;

/**
 * 缓存目录
 */
public class CacheDirs {

    public static String getRootDir() {
        return AppContextHolder.get().getCacheDir().getAbsolutePath();
    }
}
