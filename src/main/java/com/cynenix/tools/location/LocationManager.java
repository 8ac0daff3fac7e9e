/*
 * Provides device location fixes as an RxJava Observable.
 */
package com.cynenix.tools.location;

import android.location.Location;

import io.reactivex.Observable;

public interface LocationManager {

    Observable<Location> getLocationUpdates();
}
