/*
 * Lists the two content kinds, timetable and info, that bottom sheet providers can name.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet

enum class OnDemandBottomSheetFragments {
    TIMETABLE_CONTENT,
    INFO_CONTENT
}
