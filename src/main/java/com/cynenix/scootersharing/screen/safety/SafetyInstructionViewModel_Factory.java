/*
 * Provider that builds a new SafetyInstructionViewModel each time get is called. The constructor
 * only stores six javax.inject providers, and nothing is resolved until get. Each call asks every
 * provider once, in field order, and passes the results to the view model constructor in that same
 * order.
 */
package com.cynenix.scootersharing.screen.safety;

import com.cynenix.msp.book.cache.BookCache;
import com.cynenix.scootersharing.Configuration;
import com.cynenix.scootersharing.io.interactor.BookingInteractor;
import com.cynenix.scootersharing.io.persistance.ScooterSharingStorage;

import io.reactivex.Scheduler;

import java.util.Map;

import javax.inject.Provider;

/**
 * This class provides injectable factory method for creating new instances of the {@link SafetyInstructionViewModel}
 */
public final class SafetyInstructionViewModel_Factory implements Provider {
  public final Provider<Map<String, Configuration>> configurationsProvider;
  public final Provider<ScooterSharingStorage> storageProvider;
  public final Provider<BookingInteractor> bookingInteractorProvider;
  public final Provider<BookCache> cacheProvider;
  /**
   * Both scheduler fields have the type Provider<Scheduler>, so only their position tells them
   * apart; swapping the main and io arguments would still compile.
   */
  public final Provider<Scheduler> mainSchedulerProvider;
  public final Provider<Scheduler> ioSchedulerProvider;

  /**
   * Creates a factory from the providers of the view model's dependencies.
   */
  public SafetyInstructionViewModel_Factory(
      Provider<Map<String, Configuration>> configurationsProvider,
      Provider<ScooterSharingStorage> storageProvider,
      Provider<BookingInteractor> bookingInteractorProvider,
      Provider<BookCache> cacheProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.configurationsProvider = configurationsProvider;
    this.storageProvider = storageProvider;
    this.bookingInteractorProvider = bookingInteractorProvider;
    this.cacheProvider = cacheProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // Values are fetched on every call, so a provider that returns new instances gives each view
    // model its own dependencies.
    Map<String, Configuration> configurations = configurationsProvider.get();
    ScooterSharingStorage storage = storageProvider.get();
    BookingInteractor bookingInteractor = bookingInteractorProvider.get();
    BookCache cache = cacheProvider.get();
    Scheduler mainScheduler = mainSchedulerProvider.get();
    Scheduler ioScheduler = ioSchedulerProvider.get();
    // The argument order must match the view model constructor's parameter order, above all for
    // the two Scheduler values.
    return new SafetyInstructionViewModel(configurations,
        storage,
        bookingInteractor,
        cache,
        mainScheduler,
        ioScheduler);
  }
}
