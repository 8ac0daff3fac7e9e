/*
 * Supplies RiderService.mediate with a TripMediator for a trip known only by id, built with a new
 * MqttNotificationReceiver, null and true.
 */
package com.cynenix.ondemand.rider.service.trips

class TripIdMediatorFactory(
    private val service: RiderService,
    private val tripId: String
) : () -> TripMediator {
    override fun invoke(): TripMediator {
        return TripMediator(
            service.rest,
            MqttNotificationReceiver(service.app, service.accountManager),
            tripId,
            null,
            true
        )
    }
}
