/*
 * Styles start and end markers by writing into a JsonObjectBuilder inside run. Id 0 pairs the
 * marker-symbol key with type-start, and id 1 pairs it with the destination drawable resource.
 */
package unnamed

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.publictransport.R

import kotlin.jvm.internal.Lambda

/**
 * Sets the start and end marker symbols
 */
class StartEndLayerLambdas(private val id: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (id) {
            0 ->
                (it as JsonObjectBuilder).run {
                    "marker-symbol" to "type-start"
                }
            1 ->
                (it as JsonObjectBuilder).run {
                    "marker-symbol" to R.drawable.msp_template_ic_destination
                }
            else ->
                throw NullPointerException()
        }
    }

    /**
     * One shared instance per id; other ids throw NullPointerException.
     */
    companion object {
        @JvmField
        val instance0 = StartEndLayerLambdas(0)

        @JvmField
        val instance1 = StartEndLayerLambdas(1)
    }
}
