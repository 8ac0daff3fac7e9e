/*
 * Builds a new VoiModule.CynenixVoiSdk on each get() from the current values of its application,
 * map and clock providers.
 */
package com.cynenix.voi.injection;

import android.app.Application;

import com.cynenix.clock.Clock;
import com.cynenix.scootersharing.ScooterSharingMapSearchable;

import java.util.Map;

import javax.inject.Provider;

public final class VoiModule_CynenixVoiSdk_Factory implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<Map<String, ScooterSharingMapSearchable>> mapSearcheableProvider;

    /**
     * The map provider comes before the clock provider here, unlike the field order; get() passes
     * values in this application, map, clock order.
     */
    public VoiModule_CynenixVoiSdk_Factory(Provider<Application> applicationProvider, Provider<Map<String, ScooterSharingMapSearchable>> mapSearcheableProvider, Provider<Clock> clockProvider) {
        this.applicationProvider = applicationProvider;
        this.mapSearcheableProvider = mapSearcheableProvider;
        this.clockProvider = clockProvider;
    }

    @Override // javax.inject.Provider
    public VoiModule.CynenixVoiSdk get() {
        return new VoiModule.CynenixVoiSdk(this.applicationProvider.get(), this.mapSearcheableProvider.get(), this.clockProvider.get());
    }
}
