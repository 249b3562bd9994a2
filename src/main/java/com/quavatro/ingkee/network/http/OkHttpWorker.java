package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import h.E;
import h.F;
import h.I;
import h.L;
import h.P;
import h.Q;
import h.i_2;
import h.j_2;

import j.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Class:OkHttpWorker Function: 使用okhttp来东西内容级别的接口(使用RxJava)
 */
public class OkHttpWorker {

    public static final F JSON = F.b("application/json; charset=utf-8");

    public static final F TEXT = F.b("text/plain; charset=utf-8");


    /**
     * Function: 设置头<br/>
     */
    public static L.Builder addHeader(L.Builder requestBuilder, Map<String, String> headerMap) {
        // A null map adds no headers. Each entry is passed to the builder as given.
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {

                requestBuilder.a(key, headerMap.get(key));
            }
        }
        return requestBuilder;
    }

    /**
     * The lock covers only building the request and registering the callback. The transfer and the
     * file write run later, in the callback.
     */
    public static synchronized i_2 downLoad(final String url, final
                                            String filePath, final ProgressListener pprogressListener) {
        L.Builder requestBuilder = new L.Builder();
        requestBuilder.b(url);
        L request = requestBuilder.a();
        // Each download builds its own client with the progress interceptor, so getObservable and
        // the other methods never report progress.
        i_2 call = newIterClient(OkHttpClientManager.getClient(), pprogressListener).a(request);
        call.a(new j_2() {

            @Override
            public void onFailure(i_2 call, IOException e) {
                // Only request failures reach the listener. Errors while writing the file are
                // caught below and only printed.
                pprogressListener.onFailure(call, e);
            }

            @Override
            public void onResponse(i_2 call, Q response) throws IOException {
                FileOutputStream fos = null;
                try {
                    // Reading in 1 KB chunks drives the wrapped body, which reports progress as
                    // the bytes come in.
                    byte[] buffer = new byte[1024];
                    InputStream is = response.a().byteStream();
                    File file = new File(filePath);
                    // Any existing file at filePath is overwritten.
                    fos = new FileOutputStream(file);
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // fos stays null only if the file could not be opened, so there is nothing to
                    // flush.
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }

            }
        });
        return call;
    }

    /**
     * Function: 异步方法<br/>
     */
    public static synchronized f_2<NetWorkResultEntity> getObservable(String url,
                                                                      Map<String, String> headerMap,
                                                                      boolean isRetry,
                                                                      RetryStrategy retryStrategy,
                                                                      Priority priority) {
        L.Builder requestBuilder = new L.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.b(url);
        L request = requestBuilder.a();
        // The same shared client is passed on with the call, so the subscription runs the request
        // on the client that created it.
        i_2 call = OkHttpClientManager.getClient().a(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Function: 异步(Post)方法<br/>
     */
    public static synchronized f_2<NetWorkResultEntity> postObservable(String url, P body,
                                                                       Map<String, String> headerMap,
                                                                       boolean isRetry,
                                                                       RetryStrategy retryStrategy,
                                                                       Priority priority) {

        L.Builder requestBuilder = new L.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.b(url);

        // The body is set after the URL and before build, so it is part of the request.
        requestBuilder.a(body);

        L request = requestBuilder.a();
        i_2 call = OkHttpClientManager.getClient().a(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Function: 异步(Put)方法<br/>
     */
    public static synchronized f_2<NetWorkResultEntity> putObservable(String url, P body,
                                                                      Map<String, String> headerMap,
                                                                      boolean isRetry,
                                                                      RetryStrategy retryStrategy,
                                                                      Priority priority) {

        L.Builder requestBuilder = new L.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.b(url);

        requestBuilder.b(body);

        L request = requestBuilder.a();
        i_2 call = OkHttpClientManager.getClient().a(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Copies the client and wraps every response body so that download progress is reported.
     */
    public static I newIterClient(I client, final ProgressListener
            progressListener) {
        I.Builder builder = client.q();
        // The interceptor wraps every response body that passes through the new client, so
        // progress counts body bytes only.
        builder.a(new E() {
            @Override
            public Q intercept(Chain chain) throws IOException {
                Q originalResponse = chain.a(chain.S());
                // Only the body is replaced. Status and headers are copied from the original
                // response.
                return originalResponse.i().a(new ProgressResponseBody
                        (originalResponse.a(), progressListener)).a();
            }
        });
        I build = builder.a();
        return build;
    }
}
