/*
 * Checks MimeTypeExt's MIME type matching, image and video detection, file existence checks and
 * duration formatting.
 */
package com.sangcomz.fishbun.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sangcomz.fishbun.MimeType;

import org.junit.Test;

public class MimeTypeExtTest {

  @Test
  public void mimeTypesAndDurations() {
    assertTrue(MimeTypeExt.equalsMimeType(MimeType.PNG, "image/png"));
    assertFalse(MimeTypeExt.equalsMimeType(MimeType.PNG, "image/jpeg"));
    assertTrue(MimeTypeExt.isHasImage("image/gif"));
    assertFalse(MimeTypeExt.isHasImage(null));
    // A name ending in ".mp4" counts as video, as does a "video/" MIME type.
    assertTrue(MimeTypeExt.isHasVideo("clip.mp4"));
    assertTrue(MimeTypeExt.isHasVideo("video/webm"));
    assertFalse(MimeTypeExt.isHasVideo("audio/mpeg"));
    assertTrue(MimeTypeExt.isFileExists(""));
    assertFalse(MimeTypeExt.isFileExists("/no/such/file"));
    // 3725000 ms is 3725 s, which is 62 min 5 s. Minutes are not rolled over into hours.
    assertEquals("62:05", MimeTypeExt.formatDurationTime(3725000L));
  }
}
