/*
 * Names a feature flag by key and the value type it carries.
 */
package com.cynenix.featureflags

import androidx.annotation.Keep

@Keep
data class FeatureFlag<T>(val key: String, val type: Class<T>)
