package com.quavatro.ingkee.network.download;

/**
 * The state of one download task, as the manager keeps it.
 */
public class RspDownloadInfo {

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_REMOVED = 6;

    public String key;
    public String url;
    public String path;
    public long bytesRead;
    public long total;
    public float progress;
    public int state;
}
