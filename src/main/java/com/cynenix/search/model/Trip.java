/*
 * Serializable trip from one provider, made of a list of steps, a fare and an optional uuid.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Trip implements Serializable {

    public final String provider;

    public final String uuid;

    public final List<Step> steps;

    public final Fare fare;

    /**
     * Delegates with a null uuid.
     */
    public Trip(String provider, List<Step> steps, Fare fare) {
        this(provider, null, steps, fare);
    }

    /**
     * Stores the steps list as given, so changes to the caller's list show up in the trip.
     */
    public Trip(String provider, String uuid, List<Step> steps, Fare fare) {
        this.provider = provider;
        this.steps = steps;
        this.fare = fare;
        this.uuid = uuid;
    }
}
