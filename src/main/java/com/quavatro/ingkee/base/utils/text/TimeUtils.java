/*
 * Formats millisecond durations with a d/h/m/s pattern and formats timestamps with cached
 * SimpleDateFormat instances. The cache is a static map, locked on the map itself while it is read
 * and filled. A SimpleDateFormat is not thread-safe, so each shared cached instance must be locked
 * by its user, as formatTimestamp does. The getDays, getHours, getMinute and getSeconds helpers
 * supply the fields that formatTimeSpan fills in.
 */
package com.quavatro.ingkee.base.utils.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.val;

/**
 * 时间工具类
 *
 * @hide
 */
public class TimeUtils {

  public static final Map<String, SimpleDateFormat> sDataFormats;

  static {
    sDataFormats = new HashMap<>();
  }

  public TimeUtils() {
    throw new AssertionError();
  }

  /**
   * 将时间差格式化为给定的格式。
   * <br/>
   * 格式:
   * <ul>
   * <li>天:d</li>
   * <li>小时:h</li>
   * <li>分钟:m</li>
   * <li>秒:s</li>
   * </ul>
   */
  public static String formatTimeSpan(long diff, String format) {
    // e.g. 90061000 ms with "d hh:mm:ss" gives "1 01:01:01"; with "hh:mm:ss" the hours keep the
    // day, giving "25:01:01".
    StringBuilder sb = new StringBuilder(format);
    int length = format.length();
    int index = 0;

    // These flags decide whether a smaller unit is a remainder: with 'd' present, hours are taken
    // within the day, otherwise they are total hours. Any d, h, m or s anywhere in the format
    // counts, including letters meant as literal text.
    boolean hasHour = format.indexOf('h') != -1;
    boolean hasDay = format.indexOf('d') != -1;
    boolean hasMinute = format.indexOf('m') != -1;

    while (index < length) {
      int currentIndex = index;
      char currentChar = sb.charAt(currentIndex);
      // Groups a run of equal characters; its length becomes the zero-pad width, e.g. "hh" pads to
      // two digits.
      while (currentIndex + 1 < length && sb.charAt(currentIndex + 1) == currentChar) {
        currentIndex++;
      }

      int charLength = currentIndex - index + 1;

      String valueStr = null;
      switch (currentChar) {
        case 'd':
          val days = getDays(diff);
          valueStr = zeroPad(days, charLength);
          break;
        case 'h':
          int hours = getHours(diff, hasDay);
          valueStr = zeroPad(hours, charLength);
          break;
        case 'm':
          int minutes = getMinute(diff, hasHour);
          valueStr = zeroPad(minutes, charLength);
          break;

        case 's':
          int seconds = getSeconds(diff, hasMinute);
          valueStr = zeroPad(seconds, charLength);
          break;
      }

      if (valueStr != null) {
        sb.replace(index, index + charLength, valueStr);
        // Shifts the cursor by the size change so scanning resumes just past the inserted digits;
        // e.g. "h" replaced by "25" moves it one further.
        currentIndex += valueStr.length() - charLength;
        length = sb.length();
      }
      index = currentIndex + 1;
    }
    return sb.toString();
  }

  /**
   * 格式化时间戳，e.g. formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
   *
   * @param timestamp 毫秒
   * @param fmt format 格式，e.g. yyyy-MM-dd HH:mm:ss
   * @return 格式化后的字符串
   */
  public static String formatTimestamp(long timestamp, String fmt) {
    DateFormat format = getDateFormat(fmt);
    synchronized (format) {
      return format.format(timestamp);
    }
  }

  /**
   * 获取DateFormat对象
   * <br/>
   * 注意：当您使用该函数获取某个格式的DateFormat对象时，请一定要在多线程中同步使用，例如
   *
   * <pre>
   * {@code
   * synchronized (TimeUtils.getDateFormat("yyyyMMdd")) {
   * // this portion is synchronized
   * }
   * }
   * </pre>
   *
   * @param fmt 格式
   * @return DateFormat
   */
  public static DateFormat getDateFormat(String fmt) {
    synchronized (sDataFormats) {
      SimpleDateFormat simpleDateFormat = sDataFormats.get(fmt);
      if (simpleDateFormat == null) {
        // The default locale is read only when a pattern is first cached; later locale changes do
        // not reach that cached instance.
        simpleDateFormat = new SimpleDateFormat(fmt, Locale.getDefault());
        sDataFormats.put(fmt, simpleDateFormat);
      }
      return simpleDateFormat;
    }
  }

  public static int getDays(long diff) {
    return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
  }

  public static int getHours(long diff, boolean hasDay) {
    if (hasDay) {
      val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
      val diffOfDay = TimeUnit.DAYS.toMillis(days);
      return (int) TimeUnit.HOURS.convert(diff - diffOfDay, TimeUnit.MILLISECONDS);
    } else {
      return (int) TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
    }
  }

  public static int getMinute(long diff, boolean hasHour) {
    if (hasHour) {
      val hours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
      val diffOfHour = TimeUnit.HOURS.toMillis(hours);
      // Subtracts whole hours from the total, so the result is the minutes left within the current
      // hour, independent of any day field.
      return (int) TimeUnit.MINUTES.convert(diff - diffOfHour, TimeUnit.MILLISECONDS);
    } else {
      return (int) TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
    }
  }

  public static int getSeconds(long diff, boolean hasMinute) {
    if (hasMinute) {
      val minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
      val diffOfMinute = TimeUnit.MINUTES.toMillis(minutes);
      return (int) TimeUnit.SECONDS.convert(diff - diffOfMinute, TimeUnit.MILLISECONDS);
    } else {
      return (int) TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
    }
  }

  public static String zeroPad(int value, int width) {
    // Width is a minimum, so wider values are not cut: 25 with width 1 stays "25".
    return String.format(Locale.getDefault(), "%0" + width + "d", value);
  }

}
