/*
 * Lists the stages a shuttle trip can be in, each tagged with active, end and cancelable flags.
 * ESTIMATE and OFFER have neither flag set. The seven states from BOOKING_IN_PROGRESS through
 * RESCHEDULING are active, and the four from NO_SHOW onward are end states, so no state is both.
 */
package com.cynenix.ondemand.rider.service.trips

enum class ShuttleState(
    val active: Boolean,
    val end: Boolean,
    val cancelable: Boolean,
    expense: Boolean
) {
    ESTIMATE(
        active = false,
        end = false,
        cancelable = false,
        expense = false
    ),
    OFFER(
        active = false,
        end = false,
        cancelable = false,
        expense = false
    ),
    BOOKING_IN_PROGRESS(
        active = true,
        end = false,
        cancelable = true,
        expense = true
    ),
    IN_BATCH(
        active = true,
        end = false,
        cancelable = true,
        expense = true
    ),
    BOOKED(
        active = true,
        end = false,
        cancelable = true,
        expense = true
    ),
    APPROACHING(
        active = true,
        end = false,
        cancelable = true,
        expense = true
    ),
    /**
     * From ARRIVED on, cancelable is false; only the four states from BOOKING_IN_PROGRESS to
     * APPROACHING allow it.
     */
    ARRIVED(
        active = true,
        end = false,
        cancelable = false,
        expense = true
    ),
    DEPARTED(
        active = true,
        end = false,
        cancelable = false,
        expense = true
    ),
    RESCHEDULING(
        active = true,
        end = false,
        cancelable = false,
        expense = true
    ),
    NO_SHOW(
        active = false,
        end = true,
        cancelable = false,
        expense = true
    ),
    ACCOMPLISHED(
        active = false,
        end = true,
        cancelable = false,
        expense = true
    ),
    REJECTED(
        active = false,
        end = true,
        cancelable = false,
        expense = false
    ),
    CANCELLED(
        active = false,
        end = true,
        cancelable = false,
        expense = false
    );

    /**
     * Returns true when this state is among the given ones; called with no arguments, it returns
     * false.
     */
    fun oneOf(vararg states: ShuttleState) = states.contains(this)
}
