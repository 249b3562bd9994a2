/*
 * Checks that time spans are split by the units a format names, and that timestamps are formatted
 * with cached pattern formats, including one cached format used from two threads at once.
 */
package com.quavatro.ingkee.base.utils.text;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimeUtilsTest {

  /**
   * 86400000 + 3600000 + 60000 + 1000 = 90061000 ms.
   */
  private static final long SPAN = 90061000L; // 1d 1h 1m 1s

  @Test
  public void formatTimeSpanSplitsByTheUnitsInTheFormat() {
    assertEquals("1:01:01:01", TimeUtils.formatTimeSpan(SPAN, "d:hh:mm:ss"));
    // With no day unit in the format, the day is folded into the hours, giving 25 h 1 m; the
    // seconds are dropped.
    assertEquals("25:01", TimeUtils.formatTimeSpan(SPAN, "hh:mm"));
    // With minutes as the largest unit: 1500 + 1 = 1501 minutes, then 1 s.
    assertEquals("1501:01", TimeUtils.formatTimeSpan(SPAN, "mm:ss"));
  }

  @Test
  public void formatTimestampUsesThePattern() throws InterruptedException {
    TimeZone zone = TimeZone.getDefault();
    // UTC makes SPAN, read as an epoch time, format as 1970-01-02 01:01:01 on any machine.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      // Cleared so that the format is created under the UTC default rather than reused from
      // before.
      TimeUtils.sDataFormats.clear();
      assertEquals("1970-01-02 01:01:01", TimeUtils.formatTimestamp(SPAN, "yyyy-MM-dd HH:mm:ss"));

      // two threads with the one shared format
      AtomicInteger wrong = new AtomicInteger();
      Thread other = new Thread(() -> {
        for (int i = 0; i < 20000; i++) {
          if (!"2001-02-03 04:05:06".equals(TimeUtils.formatTimestamp(981173106000L, "yyyy-MM-dd HH:mm:ss"))) {
            wrong.incrementAndGet();
          }
        }
      });
      other.start();
      for (int i = 0; i < 20000; i++) {
        if (!"1970-01-02 01:01:01".equals(TimeUtils.formatTimestamp(SPAN, "yyyy-MM-dd HH:mm:ss"))) {
          wrong.incrementAndGet();
        }
      }
      other.join();
      // Any mismatch from either thread means results got mixed between calls on the shared
      // format.
      assertEquals(0, wrong.get());
    } finally {
      TimeZone.setDefault(zone);
      TimeUtils.sDataFormats.clear();
    }
  }
}
