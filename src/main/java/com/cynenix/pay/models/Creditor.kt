package com.cynenix.pay.models

import androidx.annotation.Keep

/**
 * A provider where a discount can be used.
 */
@Keep
data class Creditor(
    val logoUrl: String?
)
