/*
 * Offers static entry points for downloads. A batch of request params becomes one Observable: each
 * param's target folder is created first, then the param is handed to RxDownload, which runs it
 * through the shared download manager. The other methods forward pause, stop, start, restart and
 * remove calls by task id to the manager that NetworkService returns.
 */
package com.quavatro.ingkee.network.download;

import android.util.Log;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import java.io.File;

public class DownloadWorker {
    public static final String TAG = "DownloadWorker";
    /**
     * The lock only covers building the chain, not its later subscription. An empty params array
     * gives a stream that completes at once. flatMap merges the downloads, so items from several
     * params may interleave. Any error is logged and turned into a single null item that ends the
     * stream, so subscribers must accept null.
     */
    public static synchronized Observable<RspDownloadInfo> download(final DownloadListener downloadListener, final ReqDonwloadParam... params) {
        return Observable.from(params)
                .doOnNext(new Action1<ReqDonwloadParam>() {
                    @Override public void call(ReqDonwloadParam reqDonwloadParam) {
                        // Runs before enqueue for the same param, so the folder exists before the
                        // download is started.
                        fileMkdirs(reqDonwloadParam.folder);
                    }
                })
                .flatMap(new Func1<ReqDonwloadParam, Observable<RspDownloadInfo>>() {
                    @Override public Observable<RspDownloadInfo> call(ReqDonwloadParam reqDonwloadParam) {
                        return RxDownload.create().enqueue(reqDonwloadParam, downloadListener);
                    }
                })
                .onErrorReturn(new Func1<Throwable, RspDownloadInfo>() {
                    @Override public RspDownloadInfo call(Throwable throwable) {
                        Log.d(TAG, "call: throwable" + throwable.toString());
                        return null;
                    }
                });
    }

    /**
     * Passing null means no listener is handed on to enqueue for any param.
     */
    public static Observable<RspDownloadInfo> download(final ReqDonwloadParam... params) {
        return download(null, params);
    }

    /**
     * The helper is tried first, and mkdirs is used only if the folder is still missing. The path
     * comes back unchanged whether or not either step created it.
     */
    public static String fileMkdirs(String savePath) {
        File local_file = new File(savePath);
        if (local_file.exists() == false) {
            DownloadUtils.makeRootDirectory(savePath);
        }
        if (local_file.exists() == false) {
            local_file.mkdirs();
        }
        return savePath;
    }

    public static RspDownloadInfo getDownloadInfo(String key) {
        return NetworkService.getDownloadManager().getDownloadInfo(key);
    }

    public static void pauseAllTask() {
        NetworkService.getDownloadManager().pauseAllTask();
    }

    public static void pauseTask(String id) {
        NetworkService.getDownloadManager().pauseTask(id);
    }

    public static void removeAllTask() {
        NetworkService.getDownloadManager().removeAllTask();
    }

    public static void removeTask(String id) {
        // Defaults to keeping the downloaded file.
        NetworkService.getDownloadManager().removeTask(id, false);
    }

    public static void removeTask(String id, boolean isDeleteFile) {
        NetworkService.getDownloadManager().removeTask(id, isDeleteFile);
    }

    public static void restartTaskByKey(String id) {
        NetworkService.getDownloadManager().restartTask(id);
    }

    public static void startAllTask() {
        NetworkService.getDownloadManager().startAllTask();
    }

    public static void stopAllTask(String id) {
        NetworkService.getDownloadManager().stopTask(id);
    }

    public static void stopTask(String id) {
        NetworkService.getDownloadManager().stopTask(id);
    }
}
