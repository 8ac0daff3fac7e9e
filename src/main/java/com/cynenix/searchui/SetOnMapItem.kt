/*
 * A list entry for the set-on-map suggestion; its equality, hash code and text all come from the
 * wrapped suggestion, so equal suggestions give equal items.
 */
package com.cynenix.searchui

class SetOnMapItem(val suggestion: SetOnMapSuggestion) : PlacesAdapterViewModel() {

    override fun equals(other: Any?): Boolean = this === other || other is SetOnMapItem && suggestion == other.suggestion

    override fun hashCode(): Int = suggestion.hashCode()

    override fun toString(): String = "SetOnMapItem(suggestion=$suggestion)"

}
