/*
 * Builds a FlavorDefaultLocation from a DefaultLocationKeyValueWrapper and two RxJava schedulers.
 * Each comes from a provider passed to the constructor and is fetched anew on every get() call.
 */
package com.cynenix.mobility.config;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FlavorDefaultLocation_Factory implements Provider {
    public final Provider<DefaultLocationKeyValueWrapper> keyValueWrapperProvider;

    /**
     * Both scheduler providers share the type Provider<Scheduler>, so only constructor position
     * tells I/O from main. Swapping the arguments still compiles but hands over the wrong
     * scheduler.
     */
    public final Provider<Scheduler> ioSchedulerProvider;

    public final Provider<Scheduler> mainSchedulerProvider;

    public FlavorDefaultLocation_Factory(
            Provider<DefaultLocationKeyValueWrapper> keyValueWrapperProvider,
            Provider<Scheduler> ioSchedulerProvider,
            Provider<Scheduler> mainSchedulerProvider) {
        this.keyValueWrapperProvider = keyValueWrapperProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
    }

    @Override
    public Object get() {
        DefaultLocationKeyValueWrapper keyValueWrapper = keyValueWrapperProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        Scheduler mainScheduler = mainSchedulerProvider.get();
        // Arguments keep the wrapper, I/O, main order that the constructor call expects.
        return new FlavorDefaultLocation(keyValueWrapper, ioScheduler, mainScheduler);
    }
}
