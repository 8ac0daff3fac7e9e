/*
 * Four gender constants, kept by @Keep from removal or renaming during code shrinking.
 */
package com.cynenix.user.screens.gender

import androidx.annotation.Keep

@Keep
enum class Gender {
    MR, MS, MX, UNDEFINED
}
