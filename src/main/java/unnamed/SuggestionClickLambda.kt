/*
 * Handles clicks on a suggestion row. Id 0 forwards the holder's adapter position to
 * adapter.onItemClick. Id 1 opens the options for the row's content through
 * suggestionClickListener, passing the adapter's id.
 */
package unnamed

import com.cynenix.search.model.Place
import com.cynenix.searchui.PlacesAdapter
import com.cynenix.searchui.PlacesItem
import com.cynenix.searchui.SuggestionViewHolder
import com.cynenix.theme.model.Suggestion
import com.cynenix.user.models.Favorite

import kotlin.jvm.internal.Lambda

/**
 * Bind click listener to PlacesAdapter element
 */
class SuggestionClickLambda(
        private val id: Int,
        private val holder: SuggestionViewHolder,
        private val adapter: PlacesAdapter
)
    : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when(id) {
            0 -> adapter.onItemClick(holder.adapterPosition)
            1 -> {
                val position = holder.adapterPosition
                // getOrNull returns null for a position outside the list, such as -1 for a holder
                // no longer bound. The as? cast gives null for items that are not a PlacesItem. In
                // either case no branch below matches and nothing happens.
                val suggestion = (adapter.items.getOrNull(position) as? PlacesItem<*>)?.suggestion

                when (val content = suggestion?.content) {
                    is Favorite -> {
                        adapter.suggestionClickListener.onClickOptions(
                                adapter.adapterId, content, position
                        )
                    }

                    is Place -> {
                        adapter.suggestionClickListener.onClickOptions(
                                adapter.adapterId, suggestion as Suggestion<out Place>, position
                        )
                    }
                }
            }
            else ->
                throw NullPointerException()
        }
    }

}
