/*
 * Supplies RxJava's computation Scheduler for injection, either through the static
 * provideSchedulerComputation or through get() on the shared instance kept in InstanceHolder. Both
 * routes end in the same static method.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

/**
 * Provides a [Scheduler] which can be used for computation bound tasks.
 */

public final class FlavorModule_ProvideSchedulerComputationFactory implements Provider {
    /**
     * Schedulers.computation() is RxJava's shared pool sized to the available processors, so
     * blocking work scheduled on it holds up other CPU-bound tasks.
     */
    public static Scheduler provideSchedulerComputation() {
        Scheduler scheduler = Schedulers.computation();
        Transaction.checkNotNull1(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    /**
     * Delegates to the static method, so callers holding only a Provider get the same scheduler.
     */
    @Override
    public Object get() {
        return provideSchedulerComputation();
    }

    /**
     * The single INSTANCE is created when this holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final FlavorModule_ProvideSchedulerComputationFactory INSTANCE = new FlavorModule_ProvideSchedulerComputationFactory();
    }
}
