/*
 * Supplies RxJava's I/O Scheduler for injection, through the static provideSchedulerIo or through
 * get() on the single instance held in InstanceHolder.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

/**
 * Provides a [Scheduler] which can be used for performing I/O bound jobs.
 */

public final class FlavorModule_ProvideSchedulerIoFactory implements Provider {
    public static Scheduler provideSchedulerIo() {
        // Schedulers.io() is RxJava's shared, growing pool that reuses idle threads, meant for
        // blocking work such as disk or network access rather than CPU-heavy loops.
        Scheduler scheduler = Schedulers.io();
        Transaction.checkNotNull1(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public Object get() {
        return provideSchedulerIo();
    }

    public static final class InstanceHolder {
        public static final FlavorModule_ProvideSchedulerIoFactory INSTANCE = new FlavorModule_ProvideSchedulerIoFactory();
    }
}
