/*
 * Both ids cast the item to a Pair whose parts must be Place, or a ClassCastException follows. Any
 * other id throws NullPointerException.
 */
package unnamed

import com.cynenix.search.model.Place
import com.cynenix.searchui.SearchPresenter

import io.reactivex.functions.Consumer

/**
 * Handles an origin/destination pair: warns when the places are too close, or starts the trip search
 */
class PlacePairConsumer<T>(val id: Int,
                           val presenter: SearchPresenter)
    : Consumer<T> {
    override fun accept(it: T) {
        when (id) {
            0 -> {
                val placePair = it as Pair<*, *>
                // When the places are not too close, nothing happens here. Otherwise loading is
                // hidden and the same-place message is shown; both calls are skipped if the view
                // is null.
                if (presenter.areLocationTooClose(placePair.first as Place, placePair.second as Place)) {
                    presenter.view?.showLoading(false)
                    presenter.view?.showOriginDestinationSame()
                }
            }
            1 -> {
                val placePair = it as Pair<*, *>
                presenter.startTripSearch(
                    placePair.first as Place,
                    placePair.second as Place
                )
            }
            else -> throw NullPointerException()
        }
    }

}
