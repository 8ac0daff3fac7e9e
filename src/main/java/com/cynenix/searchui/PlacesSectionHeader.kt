/*
 * Header row model whose name becomes the section header text.
 */
package com.cynenix.searchui

data class PlacesSectionHeader(
    val name: String
) : PlacesAdapterViewModel()
