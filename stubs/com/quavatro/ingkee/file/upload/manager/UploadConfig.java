// Stand-in for the upload SDK's com.quavatro.ingkee.file.upload.manager.UploadConfig: what the app tells the
// upload manager at init.
package com.quavatro.ingkee.file.upload.manager;

import android.content.Context;

public interface UploadConfig {

    String getBizName();

    Context getContext();

    String getTokenUrl();

    String getUid();
}
