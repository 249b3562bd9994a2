// Stand-in for FishBun's com.sangcomz.fishbun.MimeType, which no registry here serves: each constant carries its
// MIME type string.
package com.sangcomz.fishbun;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4");

    public final String type;

    MimeType(String type) {
        this.type = type;
    }
}
