/*
 * Bridges one DownloadManager task into an RxJava Emitter: call registers a wrapping listener that
 * passes each event both to the emitter and to the optional caller listener.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Adds the task to the manager and emits its RspDownloadInfo at each progress step; completes when
 * the file is written (or the task is removed) and errors when the download fails.
 */
public class DownloadAfterRequestOnSubscribe implements Action1<Emitter<RspDownloadInfo>> {

    public final DownloadManager downloadManager;
    public final ReqDonwloadParam reqDonwloadParam;
    public final DownloadListener downloadListener;

    public DownloadAfterRequestOnSubscribe(DownloadManager downloadManager, ReqDonwloadParam reqDonwloadParam,
                                           DownloadListener downloadListener) {
        this.downloadManager = downloadManager;
        this.reqDonwloadParam = reqDonwloadParam;
        this.downloadListener = downloadListener;
    }

    @Override
    public void call(final Emitter<RspDownloadInfo> emitter) {
        // addTask first removes any task under the same key, so a second subscription with that
        // key ends the first one's stream through that task's onFinish.
        downloadManager.addTask(reqDonwloadParam, new DownloadListener() {
            @Override
            public void onProgress(RspDownloadInfo info) {
                // Progress reaches the stream before the caller's listener; a null
                // downloadListener leaves the stream as the only receiver.
                emitter.onNext(info);
                if (downloadListener != null) {
                    downloadListener.onProgress(info);
                }
            }

            @Override
            public void onFinish(RspDownloadInfo info) {
                // On finish and on error the caller's listener runs first, and the stream
                // terminates after it.
                if (downloadListener != null) {
                    downloadListener.onFinish(info);
                }
                emitter.onCompleted();
            }

            @Override
            public void onError(RspDownloadInfo info, Throwable e) {
                if (downloadListener != null) {
                    downloadListener.onError(info, e);
                }
                emitter.onError(e);
            }
        });
    }
}
