package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.WorkSchedulers;

import j.c.b_2;
import j.c.p;
import j.f_2;

import rx.Emitter;

@Deprecated
public class RxDownload {

    public static RxDownload create() {
        return new RxDownload();
    }

    public f_2<RspDownloadInfo> enqueue(final ReqDonwloadParam reqDonwloadParam, final DownloadListener downloadListener) {
        return f_2.a(NetworkService.getDownloadManager())
                .a(WorkSchedulers.workThread())
                .a(new b_2<DownloadManager>() {
                    @Override public void call(DownloadManager downloadManager) {
                        // init runs on the shared download manager before every enqueue, so it has
                        // to tolerate repeated calls.
                        downloadManager.init();
                    }
                }).a(new p<DownloadManager, f_2<RspDownloadInfo>>() {
                    @Override public f_2<RspDownloadInfo> call(DownloadManager downloadManager) {
                        // BUFFER keeps every emitted download update when the subscriber falls
                        // behind, instead of dropping any.
                        return f_2.a(new DownloadAfterRequestOnSubscribe(downloadManager, reqDonwloadParam, downloadListener), Emitter.BackpressureMode.BUFFER);
                    }
                });
    }
}
