/*
 * Exposes VehiclesOverviewService's vehicle map as LiveData by registering this LiveData's
 * setValue as a service listener while it has active observers. The first listener opens one MQTT
 * subscription that all listeners share. Each parsed message updates the map and schedules that
 * vehicle's removal. The last listener to leave tears everything down.
 */
package com.cynenix.ondemand.rider.service.vehicles

import android.os.Build
import android.os.Message
import androidx.lifecycle.LiveData
import com.cynenix.ondemand.rider.service.mqtt.MqttService
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun VehiclesOverviewService.vehiclesAsLiveData(): LiveData<List<Vehicle>> = VehiclesAsLiveData(this)

private class VehiclesAsLiveData(
    private val service: VehiclesOverviewService
) : LiveData<List<Vehicle>>() {

  override fun onActive() {
    val listener: (List<Vehicle>) -> Unit = ::setValue
    if (service.listeners.contains(listener)) {
      return
    }
    service.listeners.add(listener)
    if (service.listeners.size != 1) {
      return
    }
    val topicFilter = "on-demand/all-rider-vehicles-public/app/${service.appName}/#"
    service.subscriptionDisposable = MqttService.subscribe(service.application, topicFilter, 0)
        .flatMapMaybe {
          try {
            val jsonString = String(it)
            Maybe.just(requireNotNull(service.vehicleAdapter.fromJson(jsonString)))
          } catch (e: Exception) {
            // A payload that fails to parse, or parses to null, is dropped without ending the
            // stream.
            Maybe.empty<Vehicle>()
          }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { vehicle ->
          val previous = service.onChanged(vehicle.vehicleId, vehicle)
          // The replaced Vehicle was the token on its own pending expiry, so this cancels that
          // removal before a new one is posted with the current vehicle as token.
          service.handler.removeCallbacksAndMessages(previous)
          // Drops the vehicle unless a newer update arrives within five minutes.
          val runnable = Runnable {
            service.onChanged(vehicle.vehicleId, null)
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            service.handler.postDelayed(runnable, vehicle, TimeUnit.MINUTES.toMillis(5))
          } else {
            // Below API 28, postDelayed has no token overload, so the message's obj carries the
            // vehicle to make token removal work the same way.
            val message = Message.obtain(service.handler, runnable)
            message.obj = vehicle
            service.handler.sendMessageDelayed(message, TimeUnit.MINUTES.toMillis(5))
          }
        }
  }

  override fun onInactive() {
    // Bound references to the same member compare equal, so this removes the listener added in onActive.
    val listener: (List<Vehicle>) -> Unit = ::setValue
    service.listeners.remove(listener)
    if (service.listeners.size != 0) {
      return
    }
    // Once the last listener is gone, this stops the stream, cancels every pending expiry and
    // empties the map.
    service.subscriptionDisposable?.dispose()
    service.handler.removeCallbacksAndMessages(null)
    service.vehicles.clear()
  }
}
