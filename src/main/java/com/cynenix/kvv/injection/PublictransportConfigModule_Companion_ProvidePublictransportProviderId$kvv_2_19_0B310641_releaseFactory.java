/*
 * Supplies the public transport provider id for injection. get() returns the fixed string "kvv"
 * once PublictransportConfigModule.Companion is present, and InstanceHolder keeps one shared
 * factory.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;

import javax.inject.Provider;

public final class PublictransportConfigModule_Companion_ProvidePublictransportProviderId$kvv_2_19_0B310641_releaseFactory implements Provider {
    @Override
    public Object get() {
        // Null check on the Kotlin companion instance before calling into it
        if (PublictransportConfigModule.Companion == null) {
            // Throwing a null reference raises a NullPointerException in Java, so get() fails here
            // while the Companion field is unset.
            throw null;
        }
        Transaction.checkNotNull1("kvv", "Cannot return null from a non-@Nullable @Provides method");
        // The Companion is not consulted further, so the id is always "kvv" whatever the Companion
        // holds.
        return "kvv";
    }

    public static final class InstanceHolder {
        public static final PublictransportConfigModule_Companion_ProvidePublictransportProviderId$kvv_2_19_0B310641_releaseFactory INSTANCE = new PublictransportConfigModule_Companion_ProvidePublictransportProviderId$kvv_2_19_0B310641_releaseFactory();
    }
}
