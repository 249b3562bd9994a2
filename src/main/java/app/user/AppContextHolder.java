/*
 * Holds the application context given at init so code without a Context can reach it; get fails
 * until init has run.
 */
package app.user;

import android.content.Context;

/**
 * 应用 Context, 由插件 init 时给出
 */
public class AppContextHolder {
    public static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        if (context == null) {
            throw new IllegalStateException("AppContextHolder has not been inited!");
        }
        return context;
    }
}
