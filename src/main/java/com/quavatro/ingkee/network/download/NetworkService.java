/*
 * One process-wide DownloadManager, reachable through the public field or through
 * getDownloadManager.
 */
package com.quavatro.ingkee.network.download;

public class NetworkService {

    public static final DownloadManager DOWNLOAD_MANAGER = new DownloadManager();

    public static DownloadManager getDownloadManager() {
        return DOWNLOAD_MANAGER;
    }
}
