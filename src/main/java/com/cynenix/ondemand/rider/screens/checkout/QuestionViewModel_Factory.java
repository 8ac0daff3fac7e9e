/*
 * Builds a QuestionViewModel on each get call from six injected providers. The user cache, rider
 * SDK and user SDK are handed over as lazy wrappers. The promotional opt-in map and the io and
 * main schedulers are resolved right away. The factory holds no state beyond these providers.
 */
package com.cynenix.ondemand.rider.screens.checkout;

import com.cynenix.msp.questions.PromotionalOptIn;
import com.cynenix.ondemand.rider.network.OnDemandRiderSdk;
import com.cynenix.user.UserSdk;
import com.cynenix.user.cache.UserCache;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import java.util.Map;

import javax.inject.Provider;

public final class QuestionViewModel_Factory implements Provider {
  public final Provider<UserCache> userCacheProvider;

  public final Provider<OnDemandRiderSdk> onDemandRiderSdkProvider;

  public final Provider<UserSdk> userSdkProvider;

  public final Provider<Map<String, PromotionalOptIn>> promotionalOptInMapProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public QuestionViewModel_Factory(Provider<UserCache> userCacheProvider,
      Provider<OnDemandRiderSdk> onDemandRiderSdkProvider, Provider<UserSdk> userSdkProvider,
      Provider<Map<String, PromotionalOptIn>> promotionalOptInMapProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.userCacheProvider = userCacheProvider;
    this.onDemandRiderSdkProvider = onDemandRiderSdkProvider;
    this.userSdkProvider = userSdkProvider;
    this.promotionalOptInMapProvider = promotionalOptInMapProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // DoubleCheck.lazy defers each provider's get until the view model first asks for the value
    // and then returns that same instance, so these three are never built if the view model does
    // not use them.
    return new QuestionViewModel(DoubleCheck.lazy(userCacheProvider), 
        DoubleCheck.lazy(onDemandRiderSdkProvider), DoubleCheck.lazy(userSdkProvider), promotionalOptInMapProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

}
