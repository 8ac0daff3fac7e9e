/*
 * Carries a validity as an exception whose message is a localized explanation of why the dropped
 * pin cannot be used for booking.
 */
package com.cynenix.ondemand.rider.network

import android.content.res.Resources

import com.cynenix.ondemand.rider.R

/**
 * VALID has no branch of its own and falls through to the general error message.
 */
internal class OnDemandPinDropException(
    pinDropState: PinDropValidity,
    resources: Resources,
    override val cause: Exception? = null
) : Exception(
    when (pinDropState) {
        PinDropValidity.OUTSIDE_OPERATION_AREA -> resources.getString(R.string.ondemand_rider_outside_operating_area)
        PinDropValidity.OUTSIDE_OPERATION_TIME -> resources.getString(R.string.ondemand_rider_outside_operating_times)
        PinDropValidity.OUTSIDE_OPERATION_AREA_AND_TIME -> resources.getString(R.string.ondemand_rider_outside_of_operating_area_and_time)
        else -> resources.getString(R.string.ondemand_rider_general_error)
    },
    cause
)
