package com.quavatro.ingkee.base.utils.rx;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import j.g.x;
import j.g.y;
import j.h.a_2;
import j.j_2;

public class RxSchedulersAdaption {

  @SuppressWarnings("deprecation")
  public static void optimizeSchedulerForAndroid() {
    // Builds schedulers from the shared ThreadPools executors instead of separate threads.
    x.c().a(new y() {
      @Override
      public j_2 getComputationScheduler() {
        // Built from the pool on every call of this getter.
        return a_2.a(ThreadPools.COMPUTATION_THREAD_POOL.get());
      }

      @Override
      public j_2 getIOScheduler() {
        return a_2.a(ThreadPools.IO_THREAD_POOL.get());
      }
    });
  }
}
