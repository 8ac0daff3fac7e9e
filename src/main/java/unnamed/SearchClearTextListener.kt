/*
 * When a search field is cleared, passes that field and its adapter to the fragment's
 * setupClearBehaviour. Id 0 handles the origin field with originAdapter, and id 1 the destination
 * field with destinationAdapter.
 */
package unnamed

import com.cynenix.R
import com.cynenix.searchui.SearchFragment
import com.cynenix.theme.widget.ClearableEditText
import com.cynenix.theme.widget.ThemeSearchHeader

class SearchClearTextListener(
        private val id: Int,
        val fragment: SearchFragment
) : ClearableEditText.ClearTextListener {
    override fun onTextCleared() {
        when (id) {
            0 -> {
                // Both fields are found in the searchHeader view through requireView, which throws
                // if the fragment has no view.
                fragment.setupClearBehaviour(
                    fragment.requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).origin,
                    fragment.originAdapter
                )
            }
            1 -> {
                fragment.setupClearBehaviour(
                    fragment.requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).destination,
                    fragment.destinationAdapter
                )
            }
            else ->
                throw NullPointerException()
        }
    }

}
