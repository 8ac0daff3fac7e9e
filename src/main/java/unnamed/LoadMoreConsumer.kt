/*
 * Ignores the emitted item and only resyncs the connections view's load-more button, with id 0 for
 * LoadMoreType.LATER and id 1 for EARLIER. Any other id throws NullPointerException.
 */
package unnamed

import com.cynenix.publictransport.screens.trip.connections.ConnectionsPresenter
import com.cynenix.publictransport.screens.trip.connections.ConnectionsView
import com.cynenix.publictransport.screens.trip.connections.LoadMoreType

import io.reactivex.functions.Consumer

class LoadMoreConsumer<T>(private val id: Int,
                          val presenter: ConnectionsPresenter
)
    : Consumer<T> {
    override fun accept(it: T) {
        when (id) {
            // The cast fails if the presenter's view is not a ConnectionsView.
            0 ->
                (presenter.view as ConnectionsView).syncLoadMoreButtonState(LoadMoreType.LATER)
            1 ->
                (presenter.view as ConnectionsView).syncLoadMoreButtonState(LoadMoreType.EARLIER)
            else ->
                throw NullPointerException()
        }
    }

}
