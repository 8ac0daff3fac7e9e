/*
 * Pairs a station and a location; either field may be null.
 */
package com.cynenix.nextbike2.io.model.request

import androidx.annotation.Keep

@Keep
data class FinishRentalRequest(val station: String?, val location: FinishRentalLocation?)
