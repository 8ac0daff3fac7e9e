/*
 * Defines the common contract for parcelable trip steps. duration() is built from departure() and
 * arrival(), which subclasses may override to measure from other times.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable

import org.threeten.bp.Duration
import org.threeten.bp.Instant

abstract class Step : Parcelable {

	abstract val uuid: String

	abstract val geometry: Geometry?

	abstract val mode: String

	abstract val stepMode: StepMode?

	abstract val departureTime: Instant

	abstract val arrivalTime: Instant

	abstract val start: Place

	abstract val end: Place

	open fun departure() = departureTime

	open fun arrival() = arrivalTime

	/**
	 * The result is negative when arrival() comes before departure().
	 */
	fun duration(): Duration = Duration.between(departure(), arrival())

}
