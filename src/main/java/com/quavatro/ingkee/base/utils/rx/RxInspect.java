/*
 * Installs hooks on RxJavaHooks for the io, computation and new-thread schedulers, each returning
 * the scheduler it receives unchanged, so inspect replaces any earlier hooks for those three with
 * pass-throughs.
 */
package com.quavatro.ingkee.base.utils.rx;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * Rx debug inspect help class!
 */

public class RxInspect {

  @SuppressWarnings("deprecation")
  public static void inspect() {
    RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
      @Override
      public Scheduler call(Scheduler scheduler) {
        return scheduler;
      }
    });
    RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
      @Override
      public Scheduler call(Scheduler scheduler) {
        return scheduler;
      }
    });
    RxJavaHooks.setOnNewThreadScheduler(new Func1<Scheduler, Scheduler>() {
      @Override
      public Scheduler call(Scheduler scheduler) {
        return scheduler;
      }
    });
  }
}
