/*
 * Exposes Google Play services fused location as a shared stream of Location values. The
 * constructor builds and connects the GoogleApiClient and prepares one high-accuracy request and
 * one listener, which pushes each non-null fix into the relay. getLocationUpdates counts each
 * subscriber and either reconnects the client or starts updates at once; onConnected also starts
 * them, so updates begin whichever way the connection arrives. Disposing the last subscriber
 * removes the listener, but the client stays connected.
 */
package com.cynenix.tools.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public final class FusedLocationManager implements LocationManager,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public final GoogleApiClient apiClient;
    public final LocationRequest locationRequest;
    public final LocationListener locationListener;

    public final Context context;

    /**
     * The BehaviorRelay replays the latest fix to each new subscriber. Both the last known
     * location and the listener's updates feed it.
     */
    public LocationUpdateRelay locationRelay = new LocationUpdateRelay();

    /**
     * Counts live subscriptions across threads so that updates stop only when the count falls back
     * to zero. Each subscribe increments it and each dispose decrements it.
     */
    private final AtomicInteger subscriberCount = new AtomicInteger();

    public FusedLocationManager(Context context) {
        this.context = context;

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);
        apiClient = builder.build();
        // Connecting here means onConnected starts updates as soon as the connection succeeds,
        // even before anyone subscribes, provided the permissions are granted.
        apiClient.connect();

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: a fix roughly every 10 seconds, though fixes can arrive
        // as often as every 5 seconds.
        request.setInterval(10000);
        request.setFastestInterval(5000);
        locationRequest = request;

        /*
         * The location listener will register on Rx subscription
         */
        locationListener = (location) -> {
            Timber.i("Received Location update: %s", location);
            if (location != null) {
                locationRelay.locationRelay.accept(location);
            }
        };
    }

    @Override
    public Observable<Location> getLocationUpdates() {
        // hide() stops callers from casting the stream back to the relay and pushing their own
        // values.
        return locationRelay.locationRelay
                .hide()
                .doOnSubscribe((subscription) -> {
                    subscriberCount.incrementAndGet();
                    // When the client is not connected, updates start later through onConnected
                    // instead of here.
                    if (!apiClient.isConnected()) {
                        apiClient.connect();
                    } else {
                        // Each new subscriber on a connected client registers the same listener
                        // again and pushes the last known location again.
                        startLocationUpdates();
                    }
                })
                .doOnDispose(() -> {
                    // The shared listener is removed only when the last subscriber disposes.
                    if (subscriberCount.decrementAndGet() == 0 && apiClient.isConnected()) {
                        stopLocationUpdates();
                    }
                })
                .onErrorResumeNext(Observable.empty());
    }

    /*
     * ConnectionCallbacks & OnConnectionFailedListener
     */

    @Override
    public void onConnected(Bundle bundle) {
        Timber.i("Connected to LocationServices.");
        // This also runs after a reconnect, so updates resume even if no new subscriber asked for
        // the connect.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.w("LocationServices connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.w("LocationServices connection failed.");
    }

    /**
     * Start requesting location updates.  Update retrieval is handled by the
     * LocationListener that was passed to the LocationRequest during registration.
     */
    public final void startLocationUpdates() {
        // Both permissions must be granted. If either is missing, nothing is requested and an
        // error is logged, so subscribers get no fixes until a later start succeeds.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            Timber.i("Starting location updates...");

            Location location = null;
            try {
                // Any exception from reading the last location is swallowed so that the update
                // request below still runs.
                location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            } catch (Exception ignored) {

            }
            if (location != null) {
                locationRelay.locationRelay.accept(location);
            }

            // Passing the main Looper delivers listener callbacks on the main thread, so relay
            // pushes from the listener happen there.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener, Looper.getMainLooper());
        } else {
            Timber.e("Location permission not granted.");
        }
    }

    public final void stopLocationUpdates() {
        // This removes the one shared listener, which ends updates for every subscriber at once.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
        Timber.i("Location updates stopped.");
    }
}
