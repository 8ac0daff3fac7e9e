/*
 * Supplies Shortcuts by calling MobilityModule.provideShortcuts with the Application, the UserSdk
 * and a Scheduler, which builds an AndroidShortcuts from them; the result goes through
 * Transaction.checkNotNull1 before return.
 */
package com.cynenix.mobility.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.shortcuts.Shortcuts;
import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MobilityModule_ProvideShortcutsFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<UserSdk> userSdkProvider;

  /**
   * Forwarded by provideShortcuts to AndroidShortcuts as its io scheduler; which scheduler it is
   * depends on the binding.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public MobilityModule_ProvideShortcutsFactory(
      Provider<Application> applicationProvider,
      Provider<UserSdk> userSdkProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.userSdkProvider = userSdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // All three providers are read on each get(), so every call yields a new AndroidShortcuts.
    Shortcuts shortcuts = MobilityModule.provideShortcuts(applicationProvider.get(), userSdkProvider.get(), ioSchedulerProvider.get());
    Transaction.checkNotNull1(shortcuts, "Cannot return null from a non-@Nullable @Provides method");
    return shortcuts;
  }
}
