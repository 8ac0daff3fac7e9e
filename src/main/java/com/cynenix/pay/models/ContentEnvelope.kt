/*
 * Wraps any single value as its content property; @Keep retains the class through code shrinking.
 */
package com.cynenix.pay.models

import androidx.annotation.Keep

@Keep
data class ContentEnvelope<T>(val content: T)
