/*
 * Error logging through Android's Log; String.valueOf turns a null message into the text "null".
 */
package com.quavatro.ingkee.logger;

import android.util.Log;

public class IKLog {

  public static void e(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }
}
