/*
 * Exposes the polled service information as LiveData. While observed, it registers a listener on
 * the service and delivers any cached value at once. The first listener starts polling, and
 * removing the last one stops it.
 */
package com.cynenix.ondemand.rider.service.information

import androidx.lifecycle.LiveData

class InformationServiceLiveData(
    private val service: InformationService
) : LiveData<ServiceInformation>() {
    private val listener: (ServiceInformation) -> Unit = { value = it }

    override fun onActive() {
        synchronized(service) {
            service.listeners.add(listener)
            service.areasInfo?.let { listener(it.serviceInformation) }
            if (service.listeners.size == 1) {
                service.scheduleNext()
            }
        }
    }

    override fun onInactive() {
        synchronized(service) {
            service.listeners.remove(listener)
            if (service.listeners.size == 0) {
                service.scheduleNext()
            }
        }
    }
}
