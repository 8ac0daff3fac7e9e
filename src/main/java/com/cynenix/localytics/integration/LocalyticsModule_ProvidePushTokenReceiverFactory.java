/*
 * Supplies the LocalyticsPushTokenReceiver for injection through get(). A single shared factory
 * sits in InstanceHolder.
 */
package com.cynenix.localytics.integration;

import com.google.firebase.database.Transaction;

import javax.inject.Provider;

public final class LocalyticsModule_ProvidePushTokenReceiverFactory implements Provider {
    @Override
    public Object get() {
        // Unlike the push message factory, this returns the existing static INSTANCE, so every
        // injection shares one receiver.
        LocalyticsPushTokenReceiver receiver = LocalyticsPushTokenReceiver.INSTANCE;
        Transaction.checkNotNull1(receiver, "Cannot return null from a non-@Nullable @Provides method");
        return receiver;
    }

    public static final class InstanceHolder {
        public static final LocalyticsModule_ProvidePushTokenReceiverFactory INSTANCE = new LocalyticsModule_ProvidePushTokenReceiverFactory();
    }
}
