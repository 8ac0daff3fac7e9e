package com.cynenix.user.models

/**
 * One consent of a [ConsentGroupResponse]: its id, its label and whether it is given.
 */
data class ConsentResponse(
    val id: String,
    val name: String,
    val value: Boolean
)
