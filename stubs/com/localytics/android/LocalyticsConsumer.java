/*
 * Stand-in for the Localytics SDK's callback type (com.localytics.android, not served here).
 */
package com.localytics.android;

public interface LocalyticsConsumer<T> {
    void consume(T value);
}
