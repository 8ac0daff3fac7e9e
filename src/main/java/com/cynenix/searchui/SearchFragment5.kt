/*
 * Builds a PlacesAdapter for the search fragment, reading the login state from its SearchPresenter
 * at the moment invoke runs.
 */
package com.cynenix.searchui

class SearchFragment5(private val id: Int, private val fragment: Any) : Function0<PlacesAdapter> {

    /**
     * Id 0 passes 1 as the adapter's first argument and id 1 passes 0; any other id throws
     * NullPointerException.
     */
    override fun invoke(): PlacesAdapter = when (id) {
        0 -> {
            val fragment = fragment as SearchFragment
            PlacesAdapter(1, fragment, (fragment.presenter as SearchPresenter).isLoggedIn)
        }
        1 -> {
            val fragment = (fragment as SearchFragment)
            PlacesAdapter(0, fragment, (fragment.presenter as SearchPresenter).isLoggedIn)
        }
        else -> throw NullPointerException()
    }

}
