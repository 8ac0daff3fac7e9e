/*
 * Supplies a PointConfiguration built from fixed arguments, creating a new object on every get().
 * InstanceHolder keeps one shared factory, created when the holder class is first accessed.
 */
package com.cynenix.voi.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.firebase.msp.model.PointConfiguration;

import javax.inject.Provider;

public final class VoiModule_Companion_ProvidePointConfigurationFactory implements Provider {

    public static final class InstanceHolder {
        public static final VoiModule_Companion_ProvidePointConfigurationFactory INSTANCE = new VoiModule_Companion_ProvidePointConfigurationFactory();
    }

    @Override // javax.inject.Provider
    public PointConfiguration get() {
        PointConfiguration providePointConfiguration = new PointConfiguration("voi", "voi", "");
        // Passes the value through Transaction.checkNotNull1 with the non-nullable provider
        // message before returning it.
        Transaction.checkNotNull1(providePointConfiguration, "Cannot return null from a non-@Nullable @Provides method");
        return providePointConfiguration;
    }
}
