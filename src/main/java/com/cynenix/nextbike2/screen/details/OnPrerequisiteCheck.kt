/*
 * Either a bike id with a nullable payment profile id, or no action.
 */
package com.cynenix.nextbike2.screen.details

sealed class OnPrerequisiteCheck {

    data class PrerequisiteCheckResult(val bikeId: String, val paymentProfileId: String?) : OnPrerequisiteCheck()

    object NoAction : OnPrerequisiteCheck()
}
