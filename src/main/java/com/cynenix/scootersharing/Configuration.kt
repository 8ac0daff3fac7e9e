/*
 * Holds one sharing provider's display settings, which are Int values plus the safety
 * instructions, and serializes with java.io. Equality, hashing and text output are written by hand
 * and cover all twelve constructor properties. equals and hashCode read the same fields, so equal
 * configurations hash alike.
 */
package com.cynenix.scootersharing

import com.cynenix.scootersharing.io.model.SafetyInstruction
import java.io.Serializable

class Configuration(
  val providerId: String,
  val displayName: String,
  val vehicleDrawableRes: Int,
  val vehicleBackgroundRes: Int,
  val mspSelectorDrawableRes: Int,
  val operatingAreaFillColor: Int,
  val operatingAreaStrokeColor: Int,
  val activeBookingIcon: Int,
  val activeBookingIconInactive: Int,
  val safetyInstructions: List<SafetyInstruction>,
  val supportPhoneNumber: Int,
  val fallbackDeeplink: Int
): Serializable {

  /**
   * Equal only when every property matches; safetyInstructions compares by List equality, so
   * element order and SafetyInstruction's own equals decide it.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Null or any other type falls through to false.
    if (other is Configuration) {
      if (providerId == other.providerId
        && displayName == other.displayName
        && vehicleDrawableRes == other.vehicleDrawableRes
        && vehicleBackgroundRes == other.vehicleBackgroundRes
        && mspSelectorDrawableRes == other.mspSelectorDrawableRes
        && operatingAreaFillColor == other.operatingAreaFillColor
        && operatingAreaStrokeColor == other.operatingAreaStrokeColor
        && activeBookingIcon == other.activeBookingIcon
        && activeBookingIconInactive == other.activeBookingIconInactive
        && safetyInstructions == other.safetyInstructions
        && supportPhoneNumber == other.supportPhoneNumber
        && fallbackDeeplink == other.fallbackDeeplink
        ) {
        return true
      }
    }
    return false
  }

  override fun hashCode(): Int {
    // Folds the fields in equals' order with multiplier 31, and Int overflow wraps. Example:
    // hashes 1 and 2 for providerId and displayName give 31*1+2=33 before the Int fields join.
    var result = providerId.hashCode()
    result = 31 * result + displayName.hashCode()
    result = 31 * result + vehicleDrawableRes
    result = 31 * result + vehicleBackgroundRes
    result = 31 * result + mspSelectorDrawableRes
    result = 31 * result + operatingAreaFillColor
    result = 31 * result + operatingAreaStrokeColor
    result = 31 * result + activeBookingIcon
    result = 31 * result + activeBookingIconInactive
    // List hashCode depends on element order, consistent with the list comparison in equals.
    result = 31 * result + safetyInstructions.hashCode()
    result = 31 * result + supportPhoneNumber
    result = 31 * result + fallbackDeeplink
    return result
  }

  override fun toString(): String {
    // Lists every property, with safetyInstructions rendered through the List's own toString.
    return "Configuration(" +
      "providerId=$providerId, " +
      "displayName=$displayName, " +
      "vehicleDrawableRes=$vehicleDrawableRes, " +
      "vehicleBackgroundRes=$vehicleBackgroundRes, " +
      "mspSelectorDrawableRes=$mspSelectorDrawableRes, " +
      "operatingAreaFillColor=$operatingAreaFillColor, " +
      "operatingAreaStrokeColor=$operatingAreaStrokeColor, " +
      "activeBookingIcon=$activeBookingIcon, " +
      "activeBookingIconInactive=$activeBookingIconInactive, " +
      "safetyInstructions=$safetyInstructions, " +
      "supportPhoneNumber=$supportPhoneNumber, " +
      "fallbackDeeplink=$fallbackDeeplink)"
  }

  companion object {

  }
}
