// Stand-in for the upload SDK's com.quavatro.ingkee.file.upload.manager.IKUploadManager. It uploads to this
// machine: the file is copied under the app's files, in <bizName>/<uid>/, and answered with the SHA-1 of its
// content and the copy's file:// address. The type and opt of a call and the config's token URL are not used.
package com.quavatro.ingkee.file.upload.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IKUploadManager {

    private static final int STATUS_NOT_INITED = -2;
    private static final int STATUS_FILE = -3;

    private static final IKUploadManager INSTANCE = new IKUploadManager();

    private volatile UploadConfig config;

    public static IKUploadManager getInstance() {
        return INSTANCE;
    }

    public void init(UploadConfig config) {
        this.config = config;
    }

    public void uploadResourceWithTypeAndOpt(String type, String filePath, String opt, UploadListener listener) {
        UploadConfig config = this.config;
        Context context = config == null ? null : config.getContext();
        if (context == null) {
            listener.onFailure(STATUS_NOT_INITED, "upload manager is not initialized");
            return;
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            listener.onFailure(STATUS_FILE, "no such file: " + filePath);
            return;
        }
        File dir = new File(new File(context.getFilesDir(), config.getBizName()), String.valueOf(config.getUid()));
        File copy = new File(dir, file.getName());
        listener.onStart();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            dir.mkdirs();
            long total = file.length();
            long transfer = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                    out.write(buffer, 0, n);
                    transfer += n;
                    listener.onProgress(transfer, total);
                }
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : digest.digest()) {
                hash.append(String.format("%02x", b));
            }
            listener.onSuccess(hash.toString(), copy.toURI().toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            listener.onFailure(STATUS_FILE, e.toString());
        }
    }
}
