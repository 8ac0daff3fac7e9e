/*
 * Holds the vehicle map, listener list, main-thread handler and subscription that
 * vehiclesAsLiveData drives. onChanged applies one insert or removal and pushes a fresh list of
 * all vehicles to the listeners.
 */
package com.cynenix.ondemand.rider.service.vehicles

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.cynenix.network.Version
import com.squareup.moshi.Moshi
import io.reactivex.disposables.Disposable

class VehiclesOverviewService(
    internal val application: Application,
    version: Version
) {
  internal val appName = "${version.prefix}${version.name}"
  internal val vehicleAdapter = Moshi.Builder().build().adapter(Vehicle::class.java)
  internal var subscriptionDisposable: Disposable? = null
  internal var vehicles = mutableMapOf<String, Vehicle>()
  internal val handler = Handler(Looper.getMainLooper())
  val listeners = mutableListOf<(List<Vehicle>) -> Unit>()

  internal fun onChanged(
      vehicleId: String,
      vehicle: Vehicle?
  ): Vehicle? {
    val previous = if (vehicle == null) {
      vehicles.remove(vehicleId)
    } else {
      require(vehicleId == vehicle.vehicleId) { "Vehicle ids don't match." }
      vehicles.put(vehicleId, vehicle)
    }
    val overview = vehicles.values.toList()
    // Each listener gets a snapshot of the map's values, and the loop runs over a copy of the
    // list, so a listener may unregister during its callback.
    listeners.toList().forEach { it(overview) }
    return previous
  }
}
