/*
 * Benefits payload read from JSON: a required organization list, plus optional flags, links and
 * state.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityBenefits(
    val organizations: List<MobilityBenefitsOrganization>,
    val flags: Flags?,
    val links: Links?,
    val state: String?
)
