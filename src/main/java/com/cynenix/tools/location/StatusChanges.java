/*
 * Provides an on/off status as an Observable of Boolean values.
 */
package com.cynenix.tools.location;

import io.reactivex.Observable;

public interface StatusChanges {

    Observable<Boolean> getStatusChanges();
}
