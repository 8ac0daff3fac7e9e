/*
 * Outcome of the prerequisite checks: rental info for the safety screen, or NoAction to clear a
 * pending result.
 */
package com.cynenix.scootersharing.screen.detail

import com.cynenix.scootersharing.screen.PrerequisiteInfo

sealed class OnPrerequisiteCheck {
    data class PrerequisiteCheckResult(val prerequisiteInfo: PrerequisiteInfo): OnPrerequisiteCheck()
    object NoAction: OnPrerequisiteCheck()
}
