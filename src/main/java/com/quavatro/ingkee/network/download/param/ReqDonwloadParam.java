package com.quavatro.ingkee.network.download.param;

/**
 * One file to download: from url into folder/fileName, kept by the manager under key.
 */
public class ReqDonwloadParam {

    public String url;
    public String folder;
    public String fileName;
    public String key;

    public ReqDonwloadParam(String url, String folder, String fileName, String key) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.key = key;
    }
}
