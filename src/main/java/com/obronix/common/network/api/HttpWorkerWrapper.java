/*
 * Turns a parameter object into an HTTP request and its reply into a parsed response object. get,
 * post and postJsonString differ only in the method code they pass to request. request wraps send
 * in a deferred Observable that runs on the io scheduler, parses the body into the caller's
 * response object and delivers on the main thread. send builds the URL from param.url() plus the
 * atom query and places the fields by method, and fields collects them by reflection.
 */
package com.obronix.common.network.api;

import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.http.NetWorkResultEntity;
import com.quavatro.ingkee.network.http.NetworkCallback;
import com.quavatro.ingkee.network.http.OkHttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import reactive.ResultStream;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发请求: 参数的 public 字段加上 atom, 应答解析进 response; 结果在主线程给出
 */
public class HttpWorkerWrapper {
    /**
     * Method codes for request and send; any value other than GET or POST is sent as a JSON body.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int POST_JSON = 2;

    /**
     * The fields go in the query, after the atom.
     */
    public static <R extends RspInkeDefault<?>> ResultStream<R> get(ParamEntity param, R response,
                                                                    NetworkCallback<R> callback, byte requestType) {
        return request(GET, param, response, callback);
    }

    /**
     * The fields go as a form, the atom in the query.
     */
    public static <R extends RspInkeDefault<?>> ResultStream<R> post(ParamEntity param, R response,
                                                                     NetworkCallback<R> callback, byte requestType) {
        return request(POST, param, response, callback);
    }

    /**
     * The fields go as a JSON object body, the atom in the query.
     */
    public static <R extends RspInkeDefault<?>> ResultStream<R> postJsonString(ParamEntity param, R response,
                                                                               NetworkCallback<R> callback, byte requestType) {
        return request(POST_JSON, param, response, callback);
    }

    /**
     * Sent when subscribed; with a callback it is sent at once, and the stream replays that one
     * answer.
     */
    public static <R extends RspInkeDefault<?>> ResultStream<R> request(int method, ParamEntity param, R response,
                                                                        NetworkCallback<R> callback) {
        // defer runs send anew for each subscription, and an exception thrown while building the
        // request becomes an error on the stream instead of escaping request.
        Observable<R> stream = Observable.defer(() -> {
            try {
                return send(method, param);
            } catch (Exception e) {
                return Observable.error(e);
            }
        })
                .map(entity -> {
                    // parse fills the caller's response object and that same object is emitted, so
                    // each run overwrites it.
                    response.parse(entity.body);
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // cache makes the callback's subscription the one that sends; later subscribers on the
        // returned stream get the same answer or error replayed. Without a callback nothing is
        // sent until someone subscribes.
        if (callback != null) {
            stream = stream.cache();
            stream.subscribe(callback::onSuccess, callback::onFailure);
        }
        return new ResultStream<>(stream);
    }

    public static Observable<NetWorkResultEntity> send(int method, ParamEntity param) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(param.url()).newBuilder();
        Map<String, Object> fields = fields(param);
        // Atom entries come first; for GET, a field named like an atom key replaces that value in
        // its place, since LinkedHashMap keeps first insertion order.
        Map<String, String> query = new LinkedHashMap<>(AtomManager.getInstance().getAtomModel().toMap());
        if (method == GET) {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                // String.valueOf uses each value's toString text, so lists or objects are not sent
                // as JSON here.
                query.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        if (method == GET) {
            return OkHttpWorker.getObservable(url.toString(), null, false, null, null);
        }
        RequestBody body;
        if (method == POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                form.add(field.getKey(), String.valueOf(field.getValue()));
            }
            body = form.build();
        } else {
            // The JSON body is the fields map written by Gson, so nested values stay structured,
            // unlike in the form and query.
            body = RequestBody.create(OkHttpWorker.JSON, NwGson.get().toJson(fields));
        }
        return OkHttpWorker.postObservable(url.toString(), body, null, false, null, null);
    }

    /**
     * The public instance fields that are set, by name.
     */
    public static Map<String, Object> fields(ParamEntity param) throws IllegalAccessException {
        Map<String, Object> fields = new LinkedHashMap<>();
        // getFields lists public fields, inherited ones included; static fields are skipped and
        // null values left out, so an unset field is not sent.
        for (Field field : param.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(param);
            if (value != null) {
                fields.put(field.getName(), value);
            }
        }
        return fields;
    }
}
