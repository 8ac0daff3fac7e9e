/*
 * MoBeProgram variant that adds only an optional description to the shared fields.
 */
package com.cynenix.theme.model

data class MoBeBenefitsEmpty(
    override val id: String,
    override val label: String?,
    val description: String? = null,
    override val logoUrl: String? = null
) : MoBeProgram()
