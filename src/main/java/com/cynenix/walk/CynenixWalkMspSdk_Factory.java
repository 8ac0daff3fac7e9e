/*
 * Builds a new CynenixWalkMspSdk on each get(), pulling one value from each of its five providers
 * at that moment; nothing is cached between calls.
 */
package com.cynenix.walk;

import android.app.Application;

import com.cynenix.walk.network.WalkService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CynenixWalkMspSdk_Factory implements Provider {
  public final Provider<Application> applicationProvider;
  public final Provider<WalkService> walkServiceProvider;
  public final Provider<WalkMapDrawableDelegate> walkMapDrawableDelegateProvider;
  public final Provider<Scheduler> mainSchedulerProvider;
  public final Provider<Scheduler> ioSchedulerProvider;

  /**
   * mainSchedulerProvider comes before ioSchedulerProvider here, the reverse of
   * UserProfilePresenter_Factory.
   */
  public CynenixWalkMspSdk_Factory(
      Provider<Application> applicationProvider, Provider<WalkService> walkServiceProvider, Provider<WalkMapDrawableDelegate> walkMapDrawableDelegateProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.walkServiceProvider = walkServiceProvider;
    this.walkMapDrawableDelegateProvider = walkMapDrawableDelegateProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public CynenixWalkMspSdk get() {
    // Arguments go main then io scheduler; both are Scheduler, so a swapped order would still
    // compile but give each scheduler the other's role.
    return new CynenixWalkMspSdk(
        applicationProvider.get(), walkServiceProvider.get(), walkMapDrawableDelegateProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get());
  }
}
