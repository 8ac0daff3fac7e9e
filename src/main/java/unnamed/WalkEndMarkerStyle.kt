/*
 * Sets the marker symbol on a JsonObjectBuilder: id 0 uses the destination drawable resource and
 * id 1 the icon named walk_end_marker_icon. Other ids throw NullPointerException.
 */
package unnamed

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.msp.R

import kotlin.jvm.internal.Lambda

/**
 * Set end marker style
 */
class WalkEndMarkerStyle(private val id: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (id) {
            0 ->
                (it as JsonObjectBuilder).markerSymbol(R.drawable.msp_template_ic_destination)
            1 -> (it as JsonObjectBuilder).markerSymbol("walk_end_marker_icon")
            else ->
                throw NullPointerException()
        }
    }

    /**
     * The companion holds one shared instance per id.
     */
    companion object {
        @JvmField
        val instance0 = WalkEndMarkerStyle(0)

        @JvmField
        val instance1 = WalkEndMarkerStyle(1)
    }
}
