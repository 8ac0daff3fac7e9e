/*
 * Closed set of row models whose subtypes decide the adapter's view type.
 */
package com.cynenix.searchui

sealed class PlacesAdapterViewModel
