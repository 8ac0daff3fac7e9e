/*
 * Supplies the Configuration held in the static field VoiModule.configuration, returning whatever
 * that field holds at call time rather than a new object. InstanceHolder keeps one shared factory,
 * created when the holder class is first accessed.
 */
package com.cynenix.voi.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.scootersharing.Configuration;

import javax.inject.Provider;

public final class VoiModule_Companion_ProvideVoiConfigurationsSet$voi_releaseFactory implements Provider {

    public static final class InstanceHolder {
        public static final VoiModule_Companion_ProvideVoiConfigurationsSet$voi_releaseFactory INSTANCE = new VoiModule_Companion_ProvideVoiConfigurationsSet$voi_releaseFactory();
    }

    @Override // javax.inject.Provider
    public Configuration get() {
        Configuration provideVoiConfigurationsSet$voi_release = VoiModule.configuration;
        Transaction.checkNotNull1(provideVoiConfigurationsSet$voi_release, "Cannot return null from a non-@Nullable @Provides method");
        return provideVoiConfigurationsSet$voi_release;
    }
}
