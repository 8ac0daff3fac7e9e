/*
 * Bundles the adapter rows with a selected station position as one value.
 */
package com.cynenix.publictransport.screens.departuredetails

data class JourneyRenderData(
    val journeysAdapterModelList: List<JourneysAdapterModel>,
    val selectedStationPosition: Int
)
