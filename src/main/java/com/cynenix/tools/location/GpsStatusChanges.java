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

    public GpsStatusChanges(Application application) {
        this.application = application;
    }

    @Override
    public Observable<Boolean> getStatusChanges() {
        // Every subscription registers the receiver and pushes the current state. The relay then
        // replays that state to the new subscriber.
        return gpsStatusChanges.doOnSubscribe((subscription) -> {
            application.registerReceiver(this, PROVIDER_CHANGE_FILTER);
            gpsStatusChanges.accept(isGpsEnabled());
        })
        .doOnDispose(this::unregisterReceiver)
        .doOnError((throwable) -> unregisterReceiver());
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
        // example when dispose follows the error path. That case is only logged.
        try {
            application.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Timber.w(e);
        }
    }
}
