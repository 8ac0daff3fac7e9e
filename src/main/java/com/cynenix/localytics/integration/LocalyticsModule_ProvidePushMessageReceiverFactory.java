/*
 * Supplies a LocalyticsPushMessageReceiver for injection through get(). A single shared factory
 * sits in InstanceHolder.
 */
package com.cynenix.localytics.integration;

import com.google.firebase.database.Transaction;

import javax.inject.Provider;

public final class LocalyticsModule_ProvidePushMessageReceiverFactory implements Provider {
    @Override
    public Object get() {
        // A new receiver is constructed on each get() call, so separate injections receive
        // separate objects.
        LocalyticsPushMessageReceiver receiver = new LocalyticsPushMessageReceiver();
        Transaction.checkNotNull1(receiver, "Cannot return null from a non-@Nullable @Provides method");
        return receiver;
    }

    public static final class InstanceHolder {
        public static final LocalyticsModule_ProvidePushMessageReceiverFactory INSTANCE = new LocalyticsModule_ProvidePushMessageReceiverFactory();
    }
}
