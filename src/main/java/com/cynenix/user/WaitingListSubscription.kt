package com.cynenix.user

import androidx.annotation.Keep

/**
 * A sign-up for the mailing list of people waiting for registration to open.
 */
@Keep
data class WaitingListSubscription(
    val email: String?,
    val locale: String
)
