/*
 * Outcome of a booking: either success, or failure carrying a possibly null error.
 */
package com.cynenix.publictransport.reactnative.model

sealed class ReactNativeBookingResult {

    object Success : ReactNativeBookingResult()
    data class Failure(val error: Throwable?) : ReactNativeBookingResult()

    companion object
}
