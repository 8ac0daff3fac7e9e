/*
 * Lets a screen be handed a Walk value, which may be null.
 */
package com.cynenix.nextbike2.screen

import com.cynenix.search.model.Walk

interface WalkUpdatable {
    fun updateWalk(walk: Walk?)
}
