/*
 * Suggestion row; index and correlationId are forwarded to the listener when a place is clicked.
 */
package com.cynenix.searchui

import com.cynenix.theme.model.Suggestion

data class PlacesItem<T>
  constructor(
    val suggestion: Suggestion<T>,
    val index: Int? = null,
    val correlationId: String? = null
  ) : PlacesAdapterViewModel()
