/*
 * Supplies the Configuration stored in the static TierModule.tierConfig field, returning that same
 * object on every get. It is first passed to Transaction.checkNotNull1 with a message about
 * non-null provides methods.
 */
package com.cynenix.tier.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.scootersharing.Configuration;

import javax.inject.Provider;

/**
 * A {@link Provider} for {@link TierModule}.
 */
public final class TierModule_Companion_ProvideTierConfigurationSet$tier_releaseFactory implements Provider {
    @Override
    public Object get() {
        Configuration tierConfig = TierModule.tierConfig;
        Transaction.checkNotNull1(tierConfig, "Cannot return null from a non-@Nullable @Provides method");
        return tierConfig;
    }

    /**
     * Holds one shared factory, created when this holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final TierModule_Companion_ProvideTierConfigurationSet$tier_releaseFactory INSTANCE = new TierModule_Companion_ProvideTierConfigurationSet$tier_releaseFactory();
    }
}
