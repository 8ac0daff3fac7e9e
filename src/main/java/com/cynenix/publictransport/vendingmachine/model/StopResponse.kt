/*
 * Holds a list of Place items; @Keep shields it from shrinking.
 */
package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep
import com.cynenix.search.model.Place

@Keep
data class StopResponse(val items: List<Place>)
