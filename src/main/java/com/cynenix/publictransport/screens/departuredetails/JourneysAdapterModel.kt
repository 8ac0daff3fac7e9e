/*
 * This is a row model: id drives diffing and stable ids, and itemViewType selects the holder.
 */
package com.cynenix.publictransport.screens.departuredetails

open class JourneysAdapterModel(
    open val id: Int,
    open val journey: Journey,
    open val itemViewType: Int
)
