package com.quavatro.ingkee.network.http;

import h.i_2;

public interface ProgressListener {

    /**
     * Called on the main thread. Speed is bytes per second since the previous update.
     */
    void update(long bytesRead, long contentLength, float progress, long speed);

    void onFailure(i_2 call, Throwable e);
}
