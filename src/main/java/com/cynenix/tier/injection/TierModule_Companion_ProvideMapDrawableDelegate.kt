/*
 * Provider that builds a new MapDrawableDelegate on each get from the application, operating area
 * provider and main scheduler, paired with the shared TierModule.tierConfig so map drawing uses
 * the same tier configuration as the SDK.
 */
package com.cynenix.tier.injection

import android.app.Application

import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.scootersharing.MapDrawableDelegate

import io.reactivex.Scheduler

import javax.inject.Provider

internal class TierModule_Companion_ProvideMapDrawableDelegate(
  private val applicationProvider: Provider<Application>,
  private val areaProvider: Provider<OperatingAreaProvider>,
  private val mainSchedulerProvider: Provider<Scheduler>
) : Provider<MapDrawableDelegate> {
  override fun get(): MapDrawableDelegate {
    return MapDrawableDelegate(
        applicationProvider.get(),
        TierModule.tierConfig,
        areaProvider.get(),
        mainSchedulerProvider.get()
    )
  }
}
