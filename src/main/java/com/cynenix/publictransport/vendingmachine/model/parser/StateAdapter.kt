/*
 * Moshi adapter that builds a State from a JSON map of StateAttributes and writes it back out as
 * that same map.
 */
package com.cynenix.publictransport.vendingmachine.model.parser

import com.cynenix.publictransport.vendingmachine.model.State
import com.cynenix.publictransport.vendingmachine.model.StateAttributes
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object StateAdapter {

    @FromJson
    fun from(attributesMap: Map<String, StateAttributes>) = State(attributesMap)

    @ToJson
    internal fun to(state: State) = state as Map<String, StateAttributes>

}
