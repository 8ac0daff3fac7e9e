/*
 * Same fields as MoBeBenefitsEmpty, yet instances of the two never compare equal.
 */
package com.cynenix.theme.model

data class MoBeProgramEmpty(
    override val id: String,
    override val label: String?,
    val description: String? = null,
    override val logoUrl: String? = null
) : MoBeProgram()
