/*
 * A suggestion for picking a place on the map, shown with a pin-drop icon and only a title; every
 * instance reports the same id, PIN_SELECT_ON_MAP, whatever its title, and has no description.
 */
package com.cynenix.searchui

import com.cynenix.R
import com.cynenix.theme.model.Suggestion

class SetOnMapSuggestion(val pinOnMapItemTitle: String) : Suggestion<String?>(pinOnMapItemTitle, 0, 0) {

    companion object {
        val PIN_SELECT_ON_MAP = "PIN_SELECT_ON_MAP"
    }

    override fun id(): String = PIN_SELECT_ON_MAP

    override fun getIcon(): Int = R.drawable.mobility_ic_pin_drop

    override fun getTitle(): String = pinOnMapItemTitle

    override fun getDescription(): String? = null

}
