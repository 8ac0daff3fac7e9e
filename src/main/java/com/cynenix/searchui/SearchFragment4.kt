/*
 * A focus-change callback for the origin or destination field of the search header, chosen by id.
 */
package com.cynenix.searchui

import android.view.View
import com.cynenix.R
import com.cynenix.theme.widget.ThemeSearchHeader

class SearchFragment4(private val id: Int, private val fragment: Any) : Function2<View, Boolean, Unit> {


    /**
     * Losing focus does nothing for ids 0 and 1, but any other id throws NullPointerException
     * whether or not the view has focus.
     */
    override fun invoke(view: View, hasFocus: Boolean) {
        when (id) {
            0 -> if (hasFocus) {
                val fragment = fragment as SearchFragment
                val searchHeader: ThemeSearchHeader = fragment.requireView().findViewById(R.id.searchHeader)
                // On focus, the origin adapter is first bound to the origin field; then
                // clearIfCurrentLocationIsSet runs with the "origin" key and the fragment's
                // originInitialized flag.
                fragment.setupSuggestions(fragment.originAdapter, "origin",
                                 searchHeader.origin)
                fragment.clearIfCurrentLocationIsSet("origin", fragment.originInitialized)
            }

            1 -> if (hasFocus) {
                val fragment = fragment as SearchFragment
                val searchHeader: ThemeSearchHeader = fragment.requireView().findViewById(R.id.searchHeader)
                // The same steps run for the destination field, using destinationAdapter and the
                // "destination" key.
                fragment.setupSuggestions(fragment.destinationAdapter, "destination",
                                 searchHeader.destination)
                fragment.clearIfCurrentLocationIsSet("destination", fragment.originInitialized)
            }
            else -> throw NullPointerException()
        }

    }

}
