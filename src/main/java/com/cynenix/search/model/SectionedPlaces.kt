/*
 * Results split into sections, plus an optional data source string that is null by default.
 */
package com.cynenix.search.model

import androidx.annotation.Keep

@Keep
data class SectionedPlaces(val sections: List<Section>, val dataSource: String? = null)
