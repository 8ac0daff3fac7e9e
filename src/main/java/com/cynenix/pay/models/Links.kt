package com.cynenix.pay.models

import androidx.annotation.Keep

/**
 * The pages that belong to the user's discounts.
 */
@Keep
data class Links(
    val terms: String?
)
