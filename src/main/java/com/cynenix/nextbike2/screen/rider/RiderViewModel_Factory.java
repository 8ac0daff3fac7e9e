/*
 * Supplies RiderViewModel with a BookingInteractor and two schedulers, resolving all three
 * providers on every get(), so each call builds a new view model.
 */
package com.cynenix.nextbike2.screen.rider;

import com.cynenix.nextbike2.io.booking.BookingInteractor;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class RiderViewModel_Factory implements Provider<RiderViewModel> {
  public final Provider<BookingInteractor> bookingInteractorProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public RiderViewModel_Factory(Provider<BookingInteractor> bookingInteractorProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.bookingInteractorProvider = bookingInteractorProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public RiderViewModel get() {
    // Both Scheduler arguments share a type, so only their order, main before io, keeps them
    // apart.
    return new RiderViewModel(bookingInteractorProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get());
  }
}
