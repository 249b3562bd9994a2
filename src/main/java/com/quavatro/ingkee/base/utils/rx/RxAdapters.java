package com.quavatro.ingkee.base.utils.rx;

import j.c.a_2;

/** Rx Util <br/> Supporting helper utils for Rx API */
public class RxAdapters {

  /**
   * Wraps the Runnable; a null action is not rejected here and fails only when the wrapper is
   * called.
   */
  public static a_2 call(Runnable action) {
    return new a_2() {
      @Override
      public void call() {
        action.run();
      }
    };
  }
}
