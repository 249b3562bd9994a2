/*
 * Runs one download request as an Observable backed by the shared download manager, with the work
 * done on the worker scheduler.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.WorkSchedulers;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import rx.Emitter;

@Deprecated
public class RxDownload {

    public static RxDownload create() {
        return new RxDownload();
    }

    public Observable<RspDownloadInfo> enqueue(final ReqDonwloadParam reqDonwloadParam, final DownloadListener downloadListener) {
        // The manager is fetched when enqueue is called, not at subscription. Later steps run on
        // the work thread, and init is called before each download is created.
        return Observable.just(NetworkService.getDownloadManager())
                .observeOn(WorkSchedulers.workThread())
                .doOnNext(new Action1<DownloadManager>() {
                    @Override public void call(DownloadManager downloadManager) {
                        downloadManager.init();
                    }
                }).flatMap(new Func1<DownloadManager, Observable<RspDownloadInfo>>() {
                    @Override public Observable<RspDownloadInfo> call(DownloadManager downloadManager) {
                        // BUFFER queues progress items that arrive faster than the subscriber
                        // takes them instead of dropping them.
                        return Observable.create(new DownloadAfterRequestOnSubscribe(downloadManager, reqDonwloadParam, downloadListener), Emitter.BackpressureMode.BUFFER);
                    }
                });
    }
}
