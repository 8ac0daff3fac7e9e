/*
 * Pairs a category item with its map searchables, with no logic of its own.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep
import com.cynenix.search.map.MapSearchable

@Keep
data class MspCategory(
    val categoryItem: MspCategoryItem,
    val mapSearcheables: List<MapSearchable>
)
