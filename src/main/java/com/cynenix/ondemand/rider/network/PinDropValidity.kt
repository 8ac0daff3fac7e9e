/*
 * Results of checking a dropped pin against the operation area and time.
 */
package com.cynenix.ondemand.rider.network

internal enum class PinDropValidity {
    VALID,
    OUTSIDE_OPERATION_AREA,
    OUTSIDE_OPERATION_TIME,
    OUTSIDE_OPERATION_AREA_AND_TIME
}
