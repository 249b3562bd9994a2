package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.OkHttpClientManager;
import com.quavatro.ingkee.network.http.OkHttpWorker;
import com.quavatro.ingkee.network.http.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Download tasks kept in memory by key, each downloaded whole through OkHttpWorker.downLoad.
 * A paused or stopped task starts again from the first byte.
 */
public class DownloadManager {

    public final Map<String, RspDownloadInfo> tasks = new LinkedHashMap<>();
    public final Map<String, Call> calls = new HashMap<>();
    public final Map<String, DownloadListener> listeners = new HashMap<>();

    /**
     * Builds the shared client off the caller's thread; later calls find it built.
     */
    public void init() {
        OkHttpClientManager.getClient();
    }

    public synchronized RspDownloadInfo getDownloadInfo(String key) {
        return tasks.get(key);
    }

    /**
     * Starts the task under param.key, replacing a task kept under the same key.
     */
    public synchronized void addTask(ReqDonwloadParam param, DownloadListener listener) {
        removeTask(param.key, false);
        listeners.put(param.key, listener);
        start(param.key, param.url, new File(param.folder, param.fileName).getPath());
    }

    public synchronized void start(String key, String url, String path) {
        // Each start has its own info, so late updates of an earlier call find it replaced.
        final RspDownloadInfo info = new RspDownloadInfo();
        info.key = key;
        info.url = url;
        info.path = path;
        info.state = RspDownloadInfo.STATE_DOWNLOADING;
        tasks.put(key, info);
        calls.put(key, OkHttpWorker.downLoad(url, path, new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, float progress, long speed) {
                onUpdate(info, bytesRead, contentLength, progress);
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                onFailed(info, e);
            }
        }));
    }

    public synchronized void onUpdate(RspDownloadInfo info, long bytesRead, long contentLength, float progress) {
        if (tasks.get(info.key) != info || info.state != RspDownloadInfo.STATE_DOWNLOADING) {
            return;
        }
        info.bytesRead = bytesRead;
        info.total = contentLength;
        info.progress = progress;
        listeners.get(info.key).onProgress(info);
        // Updates come as the bytes are read, before they are written: the file is done once an
        // update at the whole length finds all of them in it.
        if (bytesRead == contentLength && new File(info.path).length() == contentLength) {
            info.state = RspDownloadInfo.STATE_FINISHED;
            calls.remove(info.key);
            listeners.get(info.key).onFinish(info);
        }
    }

    public synchronized void onFailed(RspDownloadInfo info, Throwable e) {
        // A paused, stopped or removed task fails with its cancelled call; that is no error.
        if (tasks.get(info.key) != info || info.state != RspDownloadInfo.STATE_DOWNLOADING) {
            return;
        }
        info.state = RspDownloadInfo.STATE_FAILED;
        calls.remove(info.key);
        listeners.get(info.key).onError(info, e);
    }

    public synchronized void pauseTask(String id) {
        cancel(id, RspDownloadInfo.STATE_PAUSED);
    }

    public synchronized void pauseAllTask() {
        for (String id : new ArrayList<>(calls.keySet())) {
            cancel(id, RspDownloadInfo.STATE_PAUSED);
        }
    }

    public synchronized void stopTask(String id) {
        cancel(id, RspDownloadInfo.STATE_STOPPED);
    }

    public synchronized void cancel(String id, int state) {
        Call call = calls.remove(id);
        if (call != null) {
            tasks.get(id).state = state;
            call.cancel();
        }
    }

    /**
     * Forgets the task, ending its stream, and deletes its file if asked.
     */
    public synchronized void removeTask(String id, boolean deleteFile) {
        cancel(id, RspDownloadInfo.STATE_REMOVED);
        RspDownloadInfo info = tasks.remove(id);
        DownloadListener listener = listeners.remove(id);
        if (info == null) {
            return;
        }
        if (deleteFile) {
            new File(info.path).delete();
        }
        if (info.state != RspDownloadInfo.STATE_FINISHED && info.state != RspDownloadInfo.STATE_FAILED) {
            info.state = RspDownloadInfo.STATE_REMOVED;
            listener.onFinish(info);
        }
    }

    public synchronized void removeAllTask() {
        for (String id : new ArrayList<>(tasks.keySet())) {
            removeTask(id, false);
        }
    }

    /**
     * Downloads the task again from the start, unless it is downloading now.
     */
    public synchronized void restartTask(String id) {
        RspDownloadInfo info = tasks.get(id);
        if (info != null && info.state != RspDownloadInfo.STATE_DOWNLOADING) {
            start(id, info.url, info.path);
        }
    }

    /**
     * Starts again every paused or stopped task.
     */
    public synchronized void startAllTask() {
        for (RspDownloadInfo info : new ArrayList<>(tasks.values())) {
            if (info.state == RspDownloadInfo.STATE_PAUSED || info.state == RspDownloadInfo.STATE_STOPPED) {
                start(info.key, info.url, info.path);
            }
        }
    }
}
