/*
 * Contract for screens that accept a walk, which may be null, pushed in from outside.
 */
package com.cynenix.msp.self.integration.screen

import com.cynenix.search.model.Walk

interface WalkUpdatable {
    fun updateWalk(walk: Walk?)
}
