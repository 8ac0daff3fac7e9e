/*
 * Holds a list of places under one section name.
 */
package com.cynenix.search.model

import androidx.annotation.Keep

@Keep
data class Section(val name: String, val places: List<Place>)
