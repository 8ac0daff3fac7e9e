package com.cynenix.mapabstraction

import android.location.Location

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import com.cynenix.geojson.latitude
import com.cynenix.geojson.longitude

/**
 * Each subscription registers its own listener, and disposing the subscription unregisters it
 * again.
 */
fun LocationSource.toObservable(): Observable<Location> = Observable.create { emitter ->
    addListener(emitter::onNext)
    emitter.setCancellable { removeListener(emitter::onNext) }
}

/** Gets notified of exactly one location. */
fun LocationSource.toSingle(): Single<Location> = Single.create { emitter ->
    addListener(emitter::onSuccess)
    // RxJava's Single emitter runs this cancellable on dispose and after the first success, so
    // later locations are not delivered.
    emitter.setCancellable { removeListener(emitter::onSuccess) }
}

/** Gets notified of the next location only. */
fun LocationSource.onNextLocation(callback: (Location) -> Unit): Disposable =
    toSingle().subscribe { location -> callback(location) }

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

/** A GeoJSON position (longitude, latitude) as LatLng. */
fun List<Double>.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * Decodes an encoded polyline (precision 5) into positions built by [factory] from latitude and
 * longitude.
 */
fun <T> decodePolyLines(encoded: String, factory: (Double, Double) -> T): List<T> {
    val positions = mutableListOf<T>()
    var index = 0
    var latitude = 0
    var longitude = 0
    while (index < encoded.length) {
        for (coordinate in 0..1) {
            var shift = 0
            var result = 0
            var byte: Int
            do {
                byte = encoded[index++].code - 63
                result = result or ((byte and 0x1f) shl shift)
                shift += 5
            } while (byte >= 0x20)
            val delta = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            if (coordinate == 0) latitude += delta else longitude += delta
        }
        positions += factory(latitude / 1e5, longitude / 1e5)
    }
    return positions
}

fun decodePolyLines(encoded: String): List<LatLng> = decodePolyLines(encoded, DecodePolyLinesFunction)

/** The mean position of these positions. */
fun List<LatLng>.centroid(): LatLng = LatLng(map { it.latitude }.average(), map { it.longitude }.average())

/** A GeoJSON bounding box ([west, south, east, north]) as BoundingBox. */
fun List<Double>.toBoundingBox(): BoundingBox = BoundingBox(this[0], this[1], this[2], this[3])
