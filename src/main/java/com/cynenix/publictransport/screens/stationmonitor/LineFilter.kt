/*
 * Two filter cases: the ALL singleton, or LINE carrying a nullable string.
 */
package com.cynenix.publictransport.screens.stationmonitor

sealed class LineFilter {
    object ALL: LineFilter()
    class LINE(val value: String?): LineFilter()
}
