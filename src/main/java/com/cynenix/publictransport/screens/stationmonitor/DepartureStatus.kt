/*
 * Enumerates a departure's two states; @Keep stops shrinking tools from renaming or removing the
 * constants.
 */
package com.cynenix.publictransport.screens.stationmonitor

import androidx.annotation.Keep

@Keep
enum class DepartureStatus { ACTIVE, CANCELLED }
