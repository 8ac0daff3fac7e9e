/*
 * Holds one BehaviorRelay that keeps the latest Location and replays it to each new subscriber.
 */
package com.cynenix.tools.location;

import android.location.Location;

import com.jakewharton.rxrelay2.BehaviorRelay;

public class LocationUpdateRelay {
    public final BehaviorRelay<Location> locationRelay = BehaviorRelay.create();
}
