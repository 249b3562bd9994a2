/*
 * Three shared workers, each made lazily: memoize runs each factory only once, and the
 * synchronizedSupplier around it stops two threads' first gets from both running it.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import android.os.HandlerThread;

import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 共享的线程池，各自在第一次 get 时创建 */
public class ThreadPools {

  public static final Supplier<ExecutorService> IO_THREAD_POOL =
      Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<ExecutorService>() {
        @Override
        public ExecutorService get() {
          return Executors.newCachedThreadPool();
        }
      }));

  public static final Supplier<ExecutorService> COMPUTATION_THREAD_POOL =
      Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<ExecutorService>() {
        @Override
        public ExecutorService get() {
          // At least two threads: one processor gives max(2, 1) = 2, and eight give 8.
          return Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
      }));

  public static final Supplier<HandlerThread> LIGHT_WORK_BG_THREAD =
      Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<HandlerThread>() {
        @Override
        public HandlerThread get() {
          HandlerThread thread = new HandlerThread("light-work-bg");
          // Started before it is handed out, so callers can take its looper right away.
          thread.start();
          return thread;
        }
      }));
}
