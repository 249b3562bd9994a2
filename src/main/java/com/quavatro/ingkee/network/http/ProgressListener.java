/*
 * Receives download progress (bytes, fraction, bytes per second) and failures.
 */
package com.quavatro.ingkee.network.http;

import okhttp3.Call;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, float progress, long speed);

    void onFailure(Call call, Throwable e);
}
