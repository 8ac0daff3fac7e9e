package com.cynenix.network.errors

import androidx.annotation.Keep

/**
 * Data class representing an error source part of the [APIError] response from API calls.
 * An error source references an object tree node in response payload, that is at fault, or might
 * otherwise be related to the error.
 */
@Keep
data class Source(val field: String)
