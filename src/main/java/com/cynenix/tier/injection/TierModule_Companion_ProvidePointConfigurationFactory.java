/*
 * Supplies a new PointConfiguration built from fixed arguments on each get call. The object is
 * passed to Transaction.checkNotNull1 with a message about non-null provides methods before it is
 * returned.
 */
package com.cynenix.tier.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.firebase.msp.model.PointConfiguration;

import javax.inject.Provider;

/**
 * A {@link Provider} for {@link TierModule}.
 */
public final class TierModule_Companion_ProvidePointConfigurationFactory implements Provider {
    @Override
    public Object get() {
        PointConfiguration configuration = new PointConfiguration("tier", "tier", "");
        Transaction.checkNotNull1(configuration, "Cannot return null from a non-@Nullable @Provides method");
        return configuration;
    }

    /**
     * Holds one shared factory, created when this holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final TierModule_Companion_ProvidePointConfigurationFactory INSTANCE = new TierModule_Companion_ProvidePointConfigurationFactory();
    }
}
