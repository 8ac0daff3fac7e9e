/*
 * Builds a new BookingsViewModel on every get() call from a booking SDK, configuration, account
 * manager and two schedulers. Unlike the other dependencies, the booking SDK is not fetched here
 * but handed over as a deferred handle.
 */
package com.cynenix.mobility.screens.book;

import com.cynenix.account.AccountManager;
import com.cynenix.configuration.ConfigurationModule;
import com.cynenix.msp.book.BookSdk;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BookingsViewModel_Factory implements Provider {
  public final Provider<BookSdk> bookSdkProvider;

  public final Provider<ConfigurationModule> configModuleProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public BookingsViewModel_Factory(
      Provider<BookSdk> bookSdkProvider,
      Provider<ConfigurationModule> configModuleProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.bookSdkProvider = bookSdkProvider;
    this.configModuleProvider = configModuleProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    return new BookingsViewModel(
        DoubleCheck.lazy(bookSdkProvider),
        configModuleProvider.get(),
        accountManagerProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
