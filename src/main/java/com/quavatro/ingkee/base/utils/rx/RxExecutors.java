/*
 * Runs actions on RxJava's io or computation scheduler behind a small executor facade. Every
 * scheduling method calls createWorker, so each submit, delay or periodic call gets a fresh worker
 * from the matching Schedulers scheduler. Each of those calls returns the Subscription for that
 * scheduling, which can cancel it. Runnable overloads wrap their argument with RxAdapters.call and
 * pass it to the Action0 versions, and execute lets either constant be used where a
 * java.util.concurrent.Executor is expected.
 */
package com.quavatro.ingkee.base.utils.rx;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public enum RxExecutors implements Executor {
  Io {
    @Override
    public Scheduler.Worker createWorker() {
      return Schedulers.io().createWorker();
    }
  },
  Computation {
    @Override
    public Scheduler.Worker createWorker() {
      return Schedulers.computation().createWorker();
    }
  };

  abstract public Scheduler.Worker createWorker();

  public Subscription delay(final Action0 action, int delay, TimeUnit unit) {
    return createWorker().schedule(action, delay, unit);
  }

  @Override
  public void execute(Runnable runnable) {
    // The Subscription is discarded here, so work started through the Executor interface cannot be
    // cancelled by the caller.
    submit(RxAdapters.call(runnable));
  }

  public Subscription schedulePeriodically(final Action0 action, final int initialDelay, final int period, final TimeUnit unit) {
    return createWorker().schedulePeriodically(action, initialDelay, period, unit);
  }

  public Subscription submit(final Action0 action) {
    return createWorker().schedule(action);
  }

  public Subscription delay(final Runnable action, int delay, TimeUnit unit) {
    return delay(RxAdapters.call(action), delay, unit);
  }

  public Subscription schedulePeriodically(final Runnable action, final int initialDelay, final int period, final TimeUnit unit) {
    return schedulePeriodically(RxAdapters.call(action), initialDelay, period, unit);
  }

  public Subscription submit(final Runnable action) {
    return submit(RxAdapters.call(action));
  }
}
