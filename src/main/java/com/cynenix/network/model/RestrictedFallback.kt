/*
 * Holds an Android URL; @Keep stops code shrinkers from removing or renaming the class.
 */
package com.cynenix.network.model

import androidx.annotation.Keep

@Keep
data class RestrictedFallback(val androidUrl: String)
