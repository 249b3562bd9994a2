package com.quavatro.ingkee.network.download;

/**
 * Hears one download task. Called on the main thread, except onError, which may come from the
 * network thread.
 */
public interface DownloadListener {

    void onProgress(RspDownloadInfo info);

    /**
     * The file is written (state finished) or the task was removed (state removed).
     */
    void onFinish(RspDownloadInfo info);

    void onError(RspDownloadInfo info, Throwable e);
}
