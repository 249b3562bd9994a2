package com.quavatro.ingkee.network.download;

import java.io.File;

public class DownloadUtils {

    /**
     * Creates the directory at filePath if it is missing; its parent must exist.
     */
    public static void makeRootDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }
}
