/*
 * Builds the socket-based connectivity manager, reading its probe settings from resources when
 * get() runs. The component memoizes it and hands it to the pay SDK, MainViewModel and the old
 * ticket option presenter.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.cynenix.kvv.R;
import com.google.firebase.database.Transaction;
import com.cynenix.connectivity.socket.SocketConnectivityManager;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public final class FlavorModule_ProvideConnectivityManagerFactory
            implements Provider {
    public final Provider<Scheduler> schedulerProvider;

    public final Provider<Application> applicationProvider;

  /**
   * Takes the application before the scheduler, the order in which the component passes them.
   */
  public FlavorModule_ProvideConnectivityManagerFactory(
          Provider<Application> applicationProvider,
          Provider<Scheduler> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // Opens a socket to the probe host and port that the resources name (strings_infra.xml,
    // integers_infra.xml); 2L with TimeUnit.SECONDS is passed as a single 2-second duration.
    Application application = applicationProvider.get();
    // A missing resource makes getString or getInteger throw Resources.NotFoundException, failing
    // the whole get().
    SocketConnectivityManager manager =
            new SocketConnectivityManager(application, application.getString(R.string.connectivity_probe_host),
                    application.getResources().getInteger(R.integer.connectivity_probe_port), schedulerProvider.get(), 2L, TimeUnit.SECONDS);
    Transaction.checkNotNull1(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
