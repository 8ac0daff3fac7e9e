package com.cynenix.firebase.msp.interactor

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.cynenix.firebase.msp.model.OperationAreaWrapper
import com.cynenix.firebase.msp.model.OperationAreas
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.geojson.Polygon
import com.cynenix.geojson.positionOf
import com.cynenix.mapabstraction.fill
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.msp.R
import dagger.Lazy
import io.reactivex.Observable
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Uses the system display metrics, not the application's. For example, 2 dp at density 2.0 is 4
 * px.
 */
fun Number.dpToPx(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem()
    .displayMetrics).roundToInt()

/**
 * The look of an operating area polygon: a null colour leaves its fill or its border out.
 */
fun JsonObjectBuilder.stylize(fillColor: Int?, strokeColor: Int?) {
    fillColor?.let { fill(it) }
    strokeColor?.let {
        stroke(it)
        strokeWidth(AREA_STROKE_WIDTH_DP)
    }
}

private const val AREA_STROKE_WIDTH_DP = 2


// ring spanning the whole world, used as exterior of the area mask
private val WORLD by lazy {
    // The first and last positions are equal, which closes the ring.
    listOf(
        positionOf(0.0, 89.99999),
        positionOf(179.99999, 89.99999),
        positionOf(179.99999, -89.99999),
        positionOf(0.0, -89.99999),
        positionOf(-180.0, -89.99999),
        positionOf(-180.0, 0.0),
        positionOf(-180.0, 89.99999),
        positionOf(0.0, 89.99999)
    )
}

class OperatingAreaProvider(
    private val application: Application,
    private val areasFirebaseReference: Lazy<DatabaseReference>
) {

    // current snapshot of operation areas,
    // to have something to show directly after subscribing to the firebase event
    private var operationAreas: DataSnapshot? = null
    // callbacks of all current subscribers,
    // notified whenever new data arrives from Firebase
    private val observers = mutableListOf<(DataSnapshot) -> Unit>()

    // boolean flag indicating if we currently have any registered listeners to firebase updates or not
    private var active = false

    /**
     * observable to provide the currently known operation areas
     * (either instantly or as soon as they are updated via firebase)
     * updating upon each update
     */
    private val operationAreasObservable: Observable<DataSnapshot> = Observable
        .create<DataSnapshot> { emitter ->

            // notify current value and all future values
            val observer: (DataSnapshot) -> Unit = { dataSnapshot ->
                emitter.onNext(dataSnapshot)
            }
            // The callback is registered before the cached snapshot is replayed, so no later
            // Firebase update is missed.
            observers.add(observer)
            // in case we already know the operation areas
            //   => continue directly with them
            operationAreas?.let(observer)

            // The active flag ensures the Firebase listener is added once, for the first
            // subscriber only.
            if (observers.size > 0 && !active) {
                active = true
                // subscribe for changes on the operating areas
                areasFirebaseReference.get().addValueEventListener(polygonListener)
            }
            // hook to cancellation/ disposal
            emitter.setCancellable {
                // - if its that observer, remove it
                observers.remove(observer)
                // - if there are no more active observers,
                //   deactivate everything and signalize no more incoming updates
                if (observers.size <= 0 && active) {
                    // The cached snapshot is kept after the last subscriber leaves. A later
                    // subscriber gets it at once, then Firebase's current value.
                    active = false
                    areasFirebaseReference.get().removeEventListener(polygonListener)
                }
            }
        }

    /**
     * This is declared after the observable, but it is only read when someone subscribes, so it is
     * initialized by then.
     */
    private val polygonListener = OperatingAreasListener { dataSnapshot ->
        operationAreas = dataSnapshot
        // The copy lets a callback dispose its subscription, which removes it from observers,
        // while iteration continues.
        observers.toList().forEach { it(dataSnapshot) }
    }


    private class OperatingAreasListener(val callback: (DataSnapshot) -> Unit) : ValueEventListener {
        /**
         * Cancellation is only logged. Subscribers receive neither an error nor completion.
         */
        override fun onCancelled(error: DatabaseError) {
            Timber.e(error.toException())
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            callback(snapshot)
        }
    }

    fun providePolygons(
        fillColor: Int? = ContextCompat.getColor(application, R.color.msp_firebase_operating_areas_fill_color),
        strokeColor: Int? = ContextCompat.getColor(application, R.color.msp_firebase_operating_areas_stroke_color)
    ): Observable<FeatureCollection> {
        return operationAreasObservable
            .map {
                // Children that fail to deserialize or have null data are dropped.
                it.children
                    .mapNotNull { child -> child.getValue(OperationAreaWrapper::class.java)?.data }
            }
            // map to feature collection and stylize
            .map { areas: List<OperationAreas> ->
                // map to list of polygons
                val polygonList = areas.map { Polygon(it.geometry.coordinates) }
                // Each area's exterior ring becomes a hole in the world mask, so areas show
                // through.
                val exteriorRings = polygonList.map { it.exteriorRing }
                // Holes inside areas are drawn as separate masked polygons, so they look inactive
                // too.
                val interiorRings = polygonList.flatMap { it.interiorRings }

                val inactiveFeatures = (
                        // show world with holes of the areas
                        listOf(Polygon.fromExteriorInterior(WORLD, exteriorRings)) +
                                // and the inner rings again as own polygons to show the borders
                                interiorRings.map { Polygon(listOf(it)) }
                        )
                    .map { polygon ->
                        Feature(polygon) {
                            stylize(
                                fillColor = fillColor,
                                strokeColor = strokeColor
                            )
                        }
                    }
                // the areas themselves, identified by their polygon's hash code
                val activeFeatures = areas.zip(polygonList) { _, polygon ->
                    Feature(polygon.hashCode().toString(), polygon) {
                        // A null fill leaves the area itself unshaded, with only its border drawn.
                        stylize(
                            fillColor = null,
                            strokeColor = strokeColor
                        )
                    }
                }

                // Mask features come first and area features last.
                FeatureCollection.fromFeatures(inactiveFeatures + activeFeatures)
            }
    }


}
