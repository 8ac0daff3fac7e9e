/*
 * Program variant whose amounts and expiration are nullable Strings, so no numeric or date parsing
 * happens here.
 */
package com.cynenix.theme.model

data class MoBeProgramAllowance(
    override val id: String,
    override val label: String?,
    val currentAmount: String? = null,
    val totalAmount: String? = null,
    val expiration: String? = null,
    override val logoUrl: String? = null
) : MoBeProgram()
