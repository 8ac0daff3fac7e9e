package com.cynenix.user.models

/**
 * A group of consents as the settings screen shows it: its id, its title and its consents.
 */
data class ConsentGroupResponse(
    val id: String,
    val name: String,
    val consents: List<ConsentResponse>
)
