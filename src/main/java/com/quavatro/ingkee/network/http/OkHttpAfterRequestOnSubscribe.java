package com.quavatro.ingkee.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * Runs the call's request on each subscription (retryWhen subscribes again), emits one
 * NetWorkResultEntity and completes. An IOException goes to onError; unsubscribing cancels the call.
 */
public class OkHttpAfterRequestOnSubscribe implements Action1<Emitter<NetWorkResultEntity>> {

    public final OkHttpClient client;
    public final Call call;

    public OkHttpAfterRequestOnSubscribe(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }

    @Override
    public void call(final Emitter<NetWorkResultEntity> emitter) {
        // A call runs only once, so every subscription takes a fresh one.
        final Call fresh = client.newCall(call.request());
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() {
                fresh.cancel();
            }
        });
        fresh.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                emitter.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetWorkResultEntity entity;
                try {
                    entity = new NetWorkResultEntity(response.code(), response.body().string());
                } catch (IOException e) {
                    emitter.onError(e);
                    return;
                } finally {
                    response.close();
                }
                emitter.onNext(entity);
                emitter.onCompleted();
            }
        });
    }
}
