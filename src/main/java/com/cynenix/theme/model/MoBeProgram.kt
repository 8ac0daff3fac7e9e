/*
 * Sealed root for program variants, so a when over its subtypes needs no else.
 */
package com.cynenix.theme.model

sealed class MoBeProgram {
    abstract val id: String
    abstract val label: String?
    abstract val logoUrl: String?
}
