/*
 * Lists the four kinds of step a trip step may report.
 */
package com.cynenix.ondemand.rider.service.trips

enum class StepMode {
		WALK,
		TRANSIT,
		INTERCHANGE,
		SHUTTLE
}
