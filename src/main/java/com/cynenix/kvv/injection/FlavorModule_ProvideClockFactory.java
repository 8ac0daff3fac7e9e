/*
 * Supplies the app's Clock: each get() builds a TrueTimeClock with the IO scheduler and a fixed
 * time-server host name. The component memoizes it, so one clock is made.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.clock.truetime.TrueTimeClock;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FlavorModule_ProvideClockFactory implements Provider {

  public final Provider<Scheduler> ioSchedulerProvider;

  public FlavorModule_ProvideClockFactory(Provider<Scheduler> ioSchedulerProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // The scheduler is fetched from its provider on each call.
    TrueTimeClock clock = new TrueTimeClock(ioSchedulerProvider.get(), "time.google.com");
    Transaction.checkNotNull1(clock, "Cannot return null from a non-@Nullable @Provides method");
    return clock;
  }
}
