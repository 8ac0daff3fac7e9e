/*
 * Ignores its argument and moves the map camera. Ids 0 and 1 turn on the my-location layer and
 * zoom to the user, passing true and false respectively. Id 2 animates to the default bounding
 * box.
 */
package unnamed

import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mobility.screens.map.CynenixMapFragment

import kotlin.jvm.internal.Lambda

class MapFragmentLambda constructor(id: Int, fragment: CynenixMapFragment): Lambda<Unit>(1), Function1<Any?, Unit> {

    private val id: Int
    private val fragment: CynenixMapFragment

    init {
        this.id = id
        this.fragment = fragment
    }

    override fun invoke(it: Any?) {
        when (id) {
            0 -> {
                // Only this call is guarded by the safe call, so zoomToUserLocation still runs
                // when map is null.
                fragment.map?.setMyLocationEnabled(true)
                fragment.zoomToUserLocation(true)
            }
            1 -> {
                fragment.map?.setMyLocationEnabled(true)
                fragment.zoomToUserLocation(false)
            }
            2 ->
                fragment.map?.let {
                    val boundingBox = this.fragment.defaultLocationProvider.getDefaultBounds()
                    it.animateCamera(BoundingBoxUpdate(boundingBox))
                }
            else ->
                throw NullPointerException()
        }
    }
}
