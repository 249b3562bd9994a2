/*
 * Supplies an rx Scheduler that runs work on the Looper of ThreadPools' light background thread.
 * getInstance creates the instance lazily with a compareAndSet loop rather than a lock. Racing
 * callers may each build one, but only the first one stored is returned to everyone.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Class: WorkSchedulers
 * Function: scheduler on the light background work thread
 */

public class WorkSchedulers {
    public static final AtomicReference<WorkSchedulers> INSTANCE = new
            AtomicReference<>();

    public static WorkSchedulers getInstance() {
        for (; ; ) {
            WorkSchedulers current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new WorkSchedulers();
            // A caller that loses the race drops its own instance and returns the stored one on
            // the next pass of the loop.
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }
    public final Scheduler workThreadScheduler;

    public WorkSchedulers(){
        workThreadScheduler= AndroidSchedulers.from(ThreadPools.LIGHT_WORK_BG_THREAD.get().getLooper());
    }

    public static Scheduler workThread(){
        return getInstance().workThreadScheduler;
    }
}
