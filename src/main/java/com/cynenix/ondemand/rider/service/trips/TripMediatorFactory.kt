/*
 * Supplies RiderService.mediate with a TripMediator built from a full Trip, its dirty flag and a
 * new MqttNotificationReceiver.
 */
package com.cynenix.ondemand.rider.service.trips

class TripMediatorFactory(
    private val service: RiderService,
    private val trip: Trip,
    private val dirty: Boolean
) : () -> TripMediator {
    override fun invoke(): TripMediator {
        return TripMediator(
            service.rest,
            MqttNotificationReceiver(service.app, service.accountManager),
            trip,
            dirty
        )
    }
}
