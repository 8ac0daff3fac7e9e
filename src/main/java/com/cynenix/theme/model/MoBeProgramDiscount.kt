/*
 * Program variant whose percentage, mspName and expiration are all nullable Strings defaulting to
 * null.
 */
package com.cynenix.theme.model

data class MoBeProgramDiscount(
    override val id: String,
    override val label: String?,
    val discountPercentage: String? = null,
    val mspName: String? = null,
    val expiration: String? = null,
    override val logoUrl: String? = null
) : MoBeProgram()
