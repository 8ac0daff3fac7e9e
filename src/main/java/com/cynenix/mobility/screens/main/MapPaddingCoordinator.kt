/*
 * Receives map padding in pixels; the bottom-sheet callback sets only the bottom value.
 */
package com.cynenix.mobility.screens.main

interface MapPaddingCoordinator {
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
}
