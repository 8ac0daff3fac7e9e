/*
 * Names an asset together with its hash. @Keep stops code shrinking from removing or renaming it.
 */
package com.cynenix.configuration

import androidx.annotation.Keep

@Keep
data class Asset(
    val name: String,
    val hash: String)
