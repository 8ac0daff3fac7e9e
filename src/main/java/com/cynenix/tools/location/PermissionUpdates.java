/*
 * Keeps the location permission state in a BehaviorRelay, seeded in the constructor from the
 * PermissionManager check of both coarse and fine location. Later results arrive through
 * acceptLocationPermission. Subscribers see only changes, while isLocationPermissionGranted reads
 * the latest value.
 */
package com.cynenix.tools.location;

import android.Manifest;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.cynenix.permission.PermissionManager;

import io.reactivex.Observable;

public final class PermissionUpdates {

	public final BehaviorRelay<Boolean> locationPermissionRelay = BehaviorRelay.create();

	public PermissionUpdates(PermissionManager permissionManager) {
		locationPermissionRelay.accept(
				permissionManager.isGranted(
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION));
	}

	public void acceptLocationPermission(boolean isGranted) {
		locationPermissionRelay.accept(isGranted);
	}

	public Observable<Boolean> getLocationPermissionUpdates() {
		// distinctUntilChanged drops repeats, so accepting true twice emits once per subscriber;
		// the relay still replays the current value on subscribe.
		return locationPermissionRelay
				.distinctUntilChanged()
				.hide();
	}

	public boolean isLocationPermissionGranted() {
		Boolean isGranted = locationPermissionRelay.getValue();
		// A missing value counts as not granted.
		return isGranted != null && isGranted;
	}
}
