/*
 * Writes one of two layer styles for the color given at construction into a JsonObjectBuilder,
 * both with a round stroke join.
 */
package unnamed

import com.google.firebase.database.Transaction
import com.cynenix.geojson.JsonObjectBuilder

import kotlin.jvm.internal.Lambda

/**
 * Style definition for layer with dynamic color
 */
class StrokeStyle(
        private val id: Int,
        private val color: Int)
    : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (id) {
            0 -> (it as JsonObjectBuilder).run {
                // Id 0 is a fill layer with stroke width 0 and the color as fill. Id 1 is an
                // outline with width 1 and the color as stroke.
                Transaction.strokeWidth(this, 0)
                "stroke" to 0
                "fill" to color
                Transaction.strokeJoin(this, "round")
            }
            1 -> (it as JsonObjectBuilder).run {
                Transaction.strokeWidth(this, 1)
                "stroke" to color
                "fill" to 0
                Transaction.strokeJoin(this, "round")
            }
            else ->
                throw NullPointerException()
        }
    }

}
