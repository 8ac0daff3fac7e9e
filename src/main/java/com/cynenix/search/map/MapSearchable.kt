/*
 * Declares a searchable that a map screen hosts: it gives a category type, a Fragment, a name and
 * an icon, and is attached to and detached from a map provider.
 */
package com.cynenix.search.map

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.Searchable

interface MapSearchable : Searchable {
    fun mspCategoryType(): MspCategoryType
    fun onAttach(mapProvider: MapProvider)
    fun onDetach(mapProvider: MapProvider)
    fun content(): Fragment
    fun displayName(): String
    fun icon(): Drawable

    /**
     * This provider adds requestFocus, which takes a provider id.
     */
    interface MapProvider : com.cynenix.search.map.MapProvider {
        fun requestFocus(providerId: String)
    }
}
