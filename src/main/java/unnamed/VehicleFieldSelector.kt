/*
 * Picks one String field of a Vehicle: id 0 gives model, 1 licensePlate and 2 pictureUrl. A null
 * vehicle gives null, and a non-Vehicle argument throws ClassCastException.
 */
package unnamed

import com.cynenix.ondemand.rider.service.trips.Vehicle

import kotlin.jvm.internal.Lambda

class VehicleFieldSelector(
        private val id: Int)
    : Lambda<String?>(1), Function1<Any?, String?> {

    override fun invoke(it: Any?): String? {
        when (id) {
            0 -> return (it as Vehicle?)?.model
            1 -> return (it as Vehicle?)?.licensePlate
            2 -> return (it as Vehicle?)?.pictureUrl
            else ->
                throw NullPointerException()
        }
    }

    /**
     * One shared instance per id, reused instead of creating a selector per call.
     */
    companion object {
        @JvmField
        val instance0 = VehicleFieldSelector(0)

        @JvmField
        val instance1 = VehicleFieldSelector(1)

        @JvmField
        val instance2 = VehicleFieldSelector(2)
    }
}
