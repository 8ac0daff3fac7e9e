/*
 * Accepts every Boolean, so this filter lets all emissions through.
 */
package com.cynenix.utils

import io.reactivex.functions.Predicate

object `MapSearchableUtilsKt$walkingPathFeatureMaybe$1` : Predicate<Boolean> {
  override fun test(t: Boolean): Boolean {
    return true
  }
}
