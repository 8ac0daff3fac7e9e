/*
 * Closed set of line styles, where Lined is the only style declared.
 */
package com.cynenix.search.model

sealed class PolylineStyle {
    object Lined : PolylineStyle()
}
