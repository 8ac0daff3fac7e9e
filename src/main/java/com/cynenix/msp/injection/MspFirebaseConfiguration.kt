/*
 * Holds a nullable debug application ID, a nullable production application ID and a nullable API
 * key as a value type.
 */
package com.cynenix.msp.injection

data class MspFirebaseConfiguration(
  val debugApplicationId: String?,
  val productionApplicationId: String?,
  val apiKey: String?
)
