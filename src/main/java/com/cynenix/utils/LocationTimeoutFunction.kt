/*
 * Ignores the Boolean and returns the location updates with a 500 ms timeout, which ends the
 * stream with an error after any longer silence.
 */
package com.cynenix.utils

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class `MapSearchableUtilsKt$walkingPathFeatureMaybe$2`(val locationUpdates: Observable<*>) : Function<Boolean, Any> {
  override fun apply(t: Boolean): Any {
    return locationUpdates.timeout(500, TimeUnit.MILLISECONDS)
  }
}
