/*
 * Builds OkHttp requests on the shared client and runs them asynchronously. The GET, POST and PUT
 * methods add headers, URL and body to a request, create a Call on
 * OkHttpClientManager.getClient(), and hand the client and the call to RxOkHttp, which returns an
 * Observable with optional retry. downLoad instead copies the client with a progress-reporting
 * interceptor via newIterClient and streams the body into a file from OkHttp's callback. The
 * request methods are static synchronized, so only building the requests is serialized; the calls
 * themselves run asynchronously.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import rx.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Class:OkHttpWorker Function: 使用okhttp来东西内容级别的接口(使用RxJava)
 */
public class OkHttpWorker {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");


    /**
     * Function: 设置头<br/>
     */
    public static Request.Builder addHeader(Request.Builder requestBuilder, Map<String, String> headerMap) {
        // A null map adds no headers. Request.Builder.addHeader appends rather than replaces, so a
        // key already set on the builder gets a second value.
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {

                requestBuilder.addHeader(key, headerMap.get(key));
            }
        }
        return requestBuilder;
    }

    /**
     * The call is enqueued at once and returned so the caller can cancel it. progressListener must
     * be non-null, because both the failure paths and the progress body call it.
     */
    public static synchronized Call downLoad(final String url, final
                                            String filePath, final ProgressListener progressListener) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // A per-download copy keeps the progress interceptor off the shared client.
        Call call = newIterClient(OkHttpClientManager.getClient(), progressListener).newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Request failures reach the listener here, errors while writing the file below.
                progressListener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Starts as null so the finally block only flushes and closes a stream that was
                // actually opened.
                FileOutputStream fos = null;
                try {
                    byte[] buffer = new byte[1024];
                    // This body is the ProgressResponseBody installed by the interceptor, so each
                    // read in the loop below also drives the progress updates.
                    InputStream is = response.body().byteStream();
                    File file = new File(filePath);
                    // FileOutputStream without append truncates any existing file at filePath.
                    fos = new FileOutputStream(file);
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    progressListener.onFailure(call, e);
                } finally {
                    // The response is released first, then the file stream is flushed and closed.
                    response.close();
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
    public static synchronized Observable<NetWorkResultEntity> getObservable(String url,
                                                                      Map<String, String> headerMap,
                                                                      boolean isRetry,
                                                                      RetryStrategy retryStrategy,
                                                                      Priority priority) {
        Request.Builder requestBuilder = new Request.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // getClient is called again below, under the lock each time, so both calls return the same
        // client unless init runs in between.
        Call call = OkHttpClientManager.getClient().newCall(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Function: 异步(Post)方法<br/>
     */
    public static synchronized Observable<NetWorkResultEntity> postObservable(String url, RequestBody body,
                                                                       Map<String, String> headerMap,
                                                                       boolean isRetry,
                                                                       RetryStrategy retryStrategy,
                                                                       Priority priority) {

        Request.Builder requestBuilder = new Request.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.url(url);

        // OkHttp rejects a POST with a null body, so body must be non-null here.
        requestBuilder.post(body);

        Request request = requestBuilder.build();
        Call call = OkHttpClientManager.getClient().newCall(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Function: 异步(Put)方法<br/>
     */
    public static synchronized Observable<NetWorkResultEntity> putObservable(String url, RequestBody body,
                                                                      Map<String, String> headerMap,
                                                                      boolean isRetry,
                                                                      RetryStrategy retryStrategy,
                                                                      Priority priority) {

        Request.Builder requestBuilder = new Request.Builder();
        addHeader(requestBuilder, headerMap);
        requestBuilder.url(url);

        // As with POST, OkHttp rejects a PUT with a null body.
        requestBuilder.put(body);

        Request request = requestBuilder.build();
        Call call = OkHttpClientManager.getClient().newCall(request);

        return RxOkHttp.create(OkHttpClientManager.getClient(), call)
                .setIsRetry(isRetry)
                .setRetryStrategy(retryStrategy)
                .enqueue();
    }

    /**
     * Copies the client and wraps every response body so that download progress is reported.
     */
    public static OkHttpClient newIterClient(OkHttpClient client, final ProgressListener
            progressListener) {
        // newBuilder shares the original client's connection pool, dispatcher and settings, adding
        // only the interceptor below.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Only the body is swapped; status and headers of the real response are kept.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new ProgressResponseBody
                        (originalResponse.body(), progressListener)).build();
            }
        });
        return builder.build();
    }
}
