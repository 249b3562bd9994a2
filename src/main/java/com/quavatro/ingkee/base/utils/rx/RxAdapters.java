package com.quavatro.ingkee.base.utils.rx;

import rx.functions.Action0;

/** Rx Util <br/> Supporting helper utils for Rx API */
public class RxAdapters {

  /**
   * Wraps the Runnable; a null action is not rejected here and fails only when the wrapper is
   * called.
   */
  public static Action0 call(Runnable action) {
    return new Action0() {
      @Override
      public void call() {
        action.run();
      }
    };
  }
}
