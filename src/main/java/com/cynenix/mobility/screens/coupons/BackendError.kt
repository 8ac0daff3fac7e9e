/*
 * Wraps a single backend error code; @Keep stops code shrinkers from removing it.
 */
package com.cynenix.mobility.screens.coupons

import androidx.annotation.Keep

@Keep
data class BackendError(val code: String)
