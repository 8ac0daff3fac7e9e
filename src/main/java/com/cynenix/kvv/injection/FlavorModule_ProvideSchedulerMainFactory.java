/*
 * Supplies the Android main-thread Scheduler for injection, through the static
 * provideSchedulerMain or through get() on the single instance held in InstanceHolder.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Provider;

/**
 * Provides a [Scheduler] which will schedule code to run on the main thread.
 */

public final class FlavorModule_ProvideSchedulerMainFactory implements Provider {
    public static Scheduler provideSchedulerMain() {
        // AndroidSchedulers.mainThread() posts work to the main looper, so whatever runs on it
        // executes on the UI thread and must not block.
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Transaction.checkNotNull1(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public Object get() {
        return provideSchedulerMain();
    }

    public static final class InstanceHolder {
        public static final FlavorModule_ProvideSchedulerMainFactory INSTANCE = new FlavorModule_ProvideSchedulerMainFactory();
    }
}
