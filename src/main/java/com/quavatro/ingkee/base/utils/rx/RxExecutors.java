package com.quavatro.ingkee.base.utils.rx;

import j.h.a_2;
import j.j_2;
import j.q;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public enum RxExecutors implements Executor {
  Io {
    @Override
    public j_2.Worker createWorker() {
      return a_2.c().a();
    }
  },
  Computation {
    @Override
    public j_2.Worker createWorker() {
      return a_2.a().a();
    }
  };

  abstract public j_2.Worker createWorker();

  /**
   * Each call builds a fresh worker from createWorker and keeps no reference to it.
   */
  public q delay(final j.c.a_2 action, int delay, TimeUnit unit) {
    return createWorker().a(action, delay, unit);
  }

  /**
   * Lets this enum serve as a plain Executor; the handle submit returns is dropped, so work passed
   * here cannot be cancelled.
   */
  @Override
  public void execute(Runnable runnable) {
    submit(RxAdapters.call(runnable));
  }

  /**
   * initialDelay and period are both read in the given unit.
   */
  public q schedulePeriodically(final j.c.a_2 action, final int initialDelay, final int period, final TimeUnit unit) {
    return createWorker().a(action, initialDelay, period, unit);
  }

  public q submit(final j.c.a_2 action) {
    return createWorker().a(action);
  }

  public q delay(final Runnable action, int delay, TimeUnit unit) {
    return delay(RxAdapters.call(action), delay, unit);
  }

  public q schedulePeriodically(final Runnable action, final int initialDelay, final int period, final TimeUnit unit) {
    return schedulePeriodically(RxAdapters.call(action), initialDelay, period, unit);
  }

  public q submit(final Runnable action) {
    return submit(RxAdapters.call(action));
  }
}
