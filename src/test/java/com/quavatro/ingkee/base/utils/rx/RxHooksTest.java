/*
 * Checks the global RxJava scheduler hooks installed by RxInspect and RxSchedulersAdaption. Hooks,
 * plugins and cached schedulers are global, so reset restores all three after each test to keep
 * the tests independent.
 */
package com.quavatro.ingkee.base.utils.rx;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RxHooksTest {

  @After
  public void reset() {
    RxJavaHooks.reset();
    RxJavaPlugins.getInstance().reset();
    Schedulers.reset();
  }

  @Test
  public void inspectHandsEachSchedulerBackUnchanged() {
    RxInspect.inspect();
    Scheduler scheduler = Schedulers.trampoline();
    // RxJava's own hooks are null: a hook that inspect() did not install fails here
    assertSame(scheduler, RxJavaHooks.getOnIOScheduler().call(scheduler));
    assertSame(scheduler, RxJavaHooks.getOnComputationScheduler().call(scheduler));
    assertSame(scheduler, RxJavaHooks.getOnNewThreadScheduler().call(scheduler));
  }

  @Test
  public void optimizedSchedulersRunOnTheSharedPools() {
    RxSchedulersAdaption.optimizeSchedulerForAndroid();
    // reset makes io() and computation() be created again through the hooks just installed,
    // instead of returning schedulers built earlier.
    Schedulers.reset();
    String io = threadOf(Schedulers.io());
    String computation = threadOf(Schedulers.computation());
    // Threads from a plain Java executor pool are named "pool-N-thread-M". The thread name is the
    // failure message, so a failure shows where the work actually ran.
    assertTrue(io, io.startsWith("pool-"));
    assertTrue(computation, computation.startsWith("pool-"));
  }

  private static String threadOf(Scheduler scheduler) {
    // Runs on the given scheduler and blocks for the single result. The timeout turns a scheduler
    // that never runs the work into an error instead of a stuck test.
    return Observable.fromCallable(() -> Thread.currentThread().getName())
        .subscribeOn(scheduler)
        .timeout(5, TimeUnit.SECONDS)
        .toBlocking()
        .single();
  }
}
