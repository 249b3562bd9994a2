/*
 * Checks that the RxExecutors pools run work given by submit, execute, delay and
 * schedulePeriodically, using latches to wait with a time limit, and that unsubscribing stops
 * periodic runs.
 */
package com.quavatro.ingkee.base.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxExecutorsTest {

  @Test
  public void submitDelayAndExecuteRunTheirWork() throws InterruptedException {
    // A count of three, one each for submit, execute and delay, so the latch opens only after all
    // three have run.
    CountDownLatch done = new CountDownLatch(3);
    Runnable countDown = done::countDown;
    RxExecutors.Io.submit(countDown);
    RxExecutors.Computation.execute(countDown);
    // The start time is taken just before delay is called, so the time elapsed when the latch
    // opens must be at least the 200 ms delay.
    long start = System.nanoTime();
    RxExecutors.Io.delay(countDown, 200, TimeUnit.MILLISECONDS);
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
  }

  @Test
  public void schedulePeriodicallyRepeatsUntilUnsubscribed() throws InterruptedException {
    CountDownLatch ticks = new CountDownLatch(3);
    AtomicInteger runs = new AtomicInteger();
    Runnable tick = () -> {
      runs.incrementAndGet();
      ticks.countDown();
    };
    // Zero initial delay and a 20 ms period, so three ticks come in about 40 ms.
    Subscription subscription = RxExecutors.Computation.schedulePeriodically(tick, 0, 20, TimeUnit.MILLISECONDS);
    assertTrue(ticks.await(5, TimeUnit.SECONDS));
    subscription.unsubscribe();
    Thread.sleep(50);    // a run already under way ends
    // The count taken after the settle time must not grow over the next 200 ms, about ten periods.
    int stopped = runs.get();
    Thread.sleep(200);
    assertEquals(stopped, runs.get());
  }
}
