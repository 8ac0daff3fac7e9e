/*
 * Writes style properties for operating area polygons into a JsonObjectBuilder, in two variants
 * that share a width from dpToPx(0.7) converted to Float and a round stroke join. Id 0 is the fill
 * style and id 1 the outline style. Colors come from the ProvidePolygonsLambda closure.
 */
package unnamed

import androidx.core.content.ContextCompat

import com.google.firebase.database.Transaction
import com.cynenix.firebase.msp.interactor.ProvidePolygonsLambda
import com.cynenix.firebase.msp.interactor.dpToPx
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.msp.R

import kotlin.jvm.internal.Lambda

/**
 * Layer style for Operating area geo polygons
 */
class OperatingAreaFeatureStyle(
        id: Int,
        closure: ProvidePolygonsLambda
)
    : Lambda<Unit>(1), Function1<Any?, Unit> {

    private val closure: ProvidePolygonsLambda

    private val id: Int

    init {
        this.closure = closure
        this.id = id
    }

    override fun invoke(it: Any?) {
        when (id) {
            // When the closure's fillColor is null, the color resource is resolved through the
            // application of the closure's outer object.
            0 -> (it as JsonObjectBuilder).run {
                Transaction.strokeWidth(this, dpToPx(0.7).toFloat())
                "stroke" to 0
                "fill" to (
                    closure.fillColor ?: ContextCompat.getColor(
                        closure.getOuter().getApplication(),
                        R.color.msp_firebase_operating_areas_fill_color
                    )
                )
                Transaction.strokeJoin(this, "round")
            }
            // Id 1 mirrors id 0 with stroke and fill swapped, and falls back to the stroke color
            // resource.
            1 -> (it as JsonObjectBuilder).run {
                Transaction.strokeWidth(this, dpToPx(0.7).toFloat())
                "stroke" to (closure.strokeColor ?: ContextCompat.getColor(
                        closure.getOuter().getApplication(),
                        R.color.msp_firebase_operating_areas_stroke_color
                    ))
                "fill" to 0
                Transaction.strokeJoin(this, "round")
            }
            else -> throw NullPointerException()
        }
    }
}
