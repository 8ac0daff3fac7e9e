/*
 * Both ids do the same thing: they replace the mediator's state with a copy whose isLoading is
 * false and hand the captured exception to setState along with it.
 */
package unnamed

import com.cynenix.ondemand.rider.service.trips.TripMediator

import kotlin.jvm.internal.Lambda

/**
 * Clears the loading flag of the trip state and passes on the failure
 */
class TripMediatorFailureAction constructor(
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
     * The state is read when invoke runs, not at construction, so only isLoading changes from the
     * current value.
     */
    override fun invoke() {
        when (id) {
            0 -> mediator.setState(
                mediator.state.copy(isLoading = false),
                exception = exception
            )
            1 -> mediator.setState(
                mediator.state.copy(isLoading = false),
                exception = exception
            )
            else ->
                throw NullPointerException()
        }
    }
}
