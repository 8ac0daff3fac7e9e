/*
 * Represents a trip search as loading, succeeded with a duration and optional price, or failed.
 */
package com.cynenix.search.trip

sealed class TripSearchResult {
  object Loading: TripSearchResult()
  data class Success(val duration: String, val price: String?): TripSearchResult()
  data class Failure(val throwable: Throwable?): TripSearchResult()
}
