package com.cynenix.walk.models

import com.cynenix.search.model.Place

/**
 * Both ends are nullable, so a request may lack an origin or a destination.
 */
data class WalkRequest(val origin: Place?, val destination: Place?)
