package com.quavatro.ingkee.base.utils.text;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilsTest {

  private static final long SPAN = 90061000L; // 1d 1h 1m 1s

  @Test
  public void formatTimeSpanSplitsByTheUnitsInTheFormat() {
    assertEquals("1:01:01:01", TimeUtils.formatTimeSpan(SPAN, "d:hh:mm:ss"));
    assertEquals("25:01", TimeUtils.formatTimeSpan(SPAN, "hh:mm"));
    assertEquals("1501:01", TimeUtils.formatTimeSpan(SPAN, "mm:ss"));
  }

  @Test
  public void formatTimestampUsesThePattern() {
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      TimeUtils.sDataFormats.clear();
      assertEquals("1970-01-02 01:01:01", TimeUtils.formatTimestamp(SPAN, "yyyy-MM-dd HH:mm:ss"));
    } finally {
      TimeZone.setDefault(zone);
      TimeUtils.sDataFormats.clear();
    }
  }
}
