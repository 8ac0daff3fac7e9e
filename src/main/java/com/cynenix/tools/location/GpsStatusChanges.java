package com.cynenix.tools.location;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import timber.log.Timber;

/**
 * Emits whether the GPS provider is enabled, re-read on every provider-change broadcast while
 * subscribed.
 */
public final class GpsStatusChanges extends BroadcastReceiver implements StatusChanges {

    public static final IntentFilter PROVIDER_CHANGE_FILTER = new IntentFilter(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);

    public final BehaviorRelay<Boolean> gpsStatusChanges = BehaviorRelay.create();
    public final Application application;

    private int subscriberCount;

    public GpsStatusChanges(Application application) {
        this.application = application;
    }

    @Override
    public Observable<Boolean> getStatusChanges() {
        // The first subscription registers the receiver and every subscription pushes the current
        // state. The relay then replays that state to the new subscriber.
        return gpsStatusChanges.doOnSubscribe((subscription) -> {
            synchronized (this) {
                if (subscriberCount++ == 0) {
                    application.registerReceiver(this, PROVIDER_CHANGE_FILTER);
                }
            }
            gpsStatusChanges.accept(isGpsEnabled());
        })
        .doFinally(this::releaseReceiver);
    }

    private synchronized void releaseReceiver() {
        if (--subscriberCount == 0) {
            unregisterReceiver();
        }
    }

    public final boolean isGpsEnabled() {
        //noinspection ConstantConditions
        return ((android.location.LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches(android.location.LocationManager.PROVIDERS_CHANGED_ACTION)) {
            //noinspection ConstantConditions
            gpsStatusChanges.accept(((android.location.LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
        }
    }

    public final void unregisterReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered, for
        // example when registering it failed. That case is only logged.
        try {
            application.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Timber.w(e);
        }
    }
}
