package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.connectivity.socket.SocketConnectivityManager;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * The constructor takes application then scheduler, while the fields are declared the other way
 * round; match arguments by type when wiring.
 */
public final class FlavorModule_ProvideConnectivityManagerFactory
            implements Provider {
    public final Provider<Scheduler> schedulerProvider;

    public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideConnectivityManagerFactory(
          Provider<Application> applicationProvider,
          Provider<Scheduler> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // Opens a socket to the given host on port 80; 2L with TimeUnit.SECONDS is passed as a single
    // 2-second duration.
    SocketConnectivityManager manager =
            new SocketConnectivityManager(applicationProvider.get(), "www.google.com", 80, schedulerProvider.get(), 2L, TimeUnit.SECONDS);
    Transaction.checkNotNull1(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
