// Stand-in for the upload SDK's com.quavatro.ingkee.file.upload.manager.UploadListener: how one upload reports.
package com.quavatro.ingkee.file.upload.manager;

public interface UploadListener {

    void onStart();

    void onProgress(long transfer, long total);

    void onSuccess(String hash, String url);

    void onFailure(int status, String message);
}
