/*
 * Sets the marker symbol on a JsonObjectBuilder: id 0 uses the destination drawable resource and
 * id 1 the icon named nextbike_end_marker_icon.
 */
package unnamed

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.msp.R

import kotlin.jvm.internal.Lambda

class MarkerSymbolStyle(private val id: Int)
    : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * The argument must be a JsonObjectBuilder; anything else throws ClassCastException.
     */
    override fun invoke(it: Any?) {
        when (id) {
            0 ->
                (it as JsonObjectBuilder).markerSymbol(R.drawable.msp_template_ic_destination)
            1 -> (it as JsonObjectBuilder).markerSymbol("nextbike_end_marker_icon")
            else ->
                throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val instance0 = MarkerSymbolStyle(0)

        @JvmField
        val instance1 = MarkerSymbolStyle(1)
    }
}
