/*
 * Ends a retry on the mediator. For either id, the current state is copied with isRetrying set to
 * false and passed to setState together with the exception captured at construction.
 */
package unnamed

import com.cynenix.ondemand.rider.service.trips.TripMediator

import kotlin.jvm.internal.Lambda

class TripMediatorRetryAction constructor(
    private val id: Int,
    mediator: TripMediator,
    exception: Throwable
) :
    Lambda<Unit>(0), Function0<Unit> {
    private val mediator: TripMediator
    private val exception: Throwable

    init {
        this.mediator = mediator
        this.exception = exception
    }

    /**
     * Other ids throw NullPointerException. Since the state is read on each call, invoking twice
     * just sets the same flag again.
     */
    override fun invoke() {
        when (id) {
            0 -> mediator.setState(
                mediator.state.copy(isRetrying = false),
                exception = exception
            )
            1 -> mediator.setState(
                mediator.state.copy(isRetrying = false),
                exception = exception
            )
            else ->
                throw NullPointerException()
        }
    }
}
