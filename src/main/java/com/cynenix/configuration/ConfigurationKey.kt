/*
 * Pairs a provider name with the Class that types its configuration.
 */
package com.cynenix.configuration

import androidx.annotation.Keep

@Keep
data class ConfigurationKey<T>(val provider: String, val type: Class<T>)
