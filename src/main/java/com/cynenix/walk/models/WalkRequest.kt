/*
 * Pairs the origin and destination places for one walking route query.
 */
package com.cynenix.walk.models

import com.cynenix.search.model.Place

data class WalkRequest(val origin: Place, val destination: Place)
