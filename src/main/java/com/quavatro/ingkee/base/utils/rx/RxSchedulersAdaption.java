/*
 * Registers a schedulers hook so RxJava's computation and io schedulers are built with
 * Schedulers.from over the executors ThreadPools provides, while other schedulers keep their
 * defaults. RxJavaPlugins accepts only one schedulers hook, so a second registration throws
 * IllegalStateException.
 */
package com.quavatro.ingkee.base.utils.rx;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

public class RxSchedulersAdaption {

  @SuppressWarnings("deprecation")
  public static void optimizeSchedulerForAndroid() {
    RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
      @Override
      public Scheduler getComputationScheduler() {
        return Schedulers.from(ThreadPools.COMPUTATION_THREAD_POOL.get());
      }

      @Override
      public Scheduler getIOScheduler() {
        return Schedulers.from(ThreadPools.IO_THREAD_POOL.get());
      }
    });
  }
}
