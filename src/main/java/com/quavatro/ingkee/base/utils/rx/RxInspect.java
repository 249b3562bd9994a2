package com.quavatro.ingkee.base.utils.rx;

import j.c.p;
import j.g.s;
import j.j_2;

/**
 * Rx debug inspect help class!
 */

public class RxInspect {

  @SuppressWarnings("deprecation")
  public static void inspect() {
    // Each hook here hands back the scheduler it receives unchanged.
    s.c(new p<j_2, j_2>() {
      @Override
      public j_2 call(j_2 scheduler) {
        return scheduler;
      }
    });
    s.b(new p<j_2, j_2>() {
      @Override
      public j_2 call(j_2 scheduler) {
        return scheduler;
      }
    });
    // Same identity function as the two hooks above.
    s.a(new p<j_2, j_2>() {
      @Override
      public j_2 call(j_2 scheduler) {
        return scheduler;
      }
    });
  }
}
