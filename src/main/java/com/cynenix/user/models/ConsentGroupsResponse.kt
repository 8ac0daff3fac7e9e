package com.cynenix.user.models

import androidx.annotation.Keep

/**
 * The user's consent groups, as tenant/v1/users/me/consent-groups answers.
 */
@Keep
data class ConsentGroupsResponse(
    val consentGroups: List<ConsentGroupResponse>
)
