/*
 * Holds the process-wide OkHttpClient and application Context for the network layer, with every
 * read and write of the client taken under one lock. init installs both values. getClient returns
 * the installed client or, if none is set, builds the default client and stores it, so later
 * callers see that default until init runs again. getAppContext fails until init has stored a
 * non-null context.
 */
package com.quavatro.ingkee.network.http;

import android.content.Context;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {

    public static final int TIME_OUT_MILLISECONDS = 10 * 1000;

    public static final int READ_TIME_OUT_MILLISECONDS = 20 * 1000;
    public static final int WRITE_TIME_OUT_MILLISECONDS = 20 * 1000;

    public static OkHttpClient client;

    public static final Object lock = new Object();

    public static Context sAppContext;

    /**
     * Default client: TLS uses SSLFactory's context, asynchronous calls run on the shared IO pool,
     * connects time out after 10 s, and reads and writes after 20 s.
     */
    public static final Supplier<OkHttpClient> DEFAULT_CIENT_SUPPLIER =
            Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<OkHttpClient>() {
                @Override
                public OkHttpClient get() {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.sslSocketFactory(SSLFactory.sslContext.getSocketFactory());
                    builder.dispatcher(new Dispatcher(ThreadPools.IO_THREAD_POOL.get()));
                    builder.connectTimeout(TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(WRITE_TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
                    builder.readTimeout(READ_TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
                    return builder.build();
                }
            }));

    /**
     * Replaces both values. Passing a null client makes the next getClient fall back to the
     * default client.
     */
    public static void init(OkHttpClient client, Context ctx) {
        synchronized (lock) {
            OkHttpClientManager.client = client;
            OkHttpClientManager.sAppContext = ctx;
        }
    }

    public static OkHttpClient getClient() {
        synchronized (lock) {
            if (client == null) {
                client = DEFAULT_CIENT_SUPPLIER.get();
            }
            return client;
        }
    }
    /**
     * This method takes no lock. It throws IllegalStateException while the context is null, either
     * before init or after init was given null.
     */
    public static Context getAppContext(){
        if (sAppContext==null){
            throw new IllegalStateException("InkeNetwork has not been inited!");
        }
        return sAppContext;
    }

}
