/*
 * Creates a new drawable delegate on every get(), first resolving the application, area provider
 * and main scheduler from their providers.
 */
package com.cynenix.voi.injection

import android.app.Application

import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.scootersharing.MapDrawableDelegate

import dagger.internal.Preconditions

import io.reactivex.Scheduler

import javax.inject.Provider

class `VoiModule_Companion_ProvideMapDrawableDelegate$voi_releaseFactory`(
  val applicationProvider: Provider<Application>,
  val areaProvider: Provider<OperatingAreaProvider>,
  val mainSchedulerProvider: Provider<Scheduler>
) : Provider<Any> {
  /**
   * checkNotNull turns a null result from the module method into a NullPointerException carrying
   * the message below.
   */
  public override fun `get`(): MapDrawableDelegate {
    return Preconditions.checkNotNull(VoiModule.provideMapDrawableDelegate(applicationProvider.get(),
        areaProvider.get(), mainSchedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
