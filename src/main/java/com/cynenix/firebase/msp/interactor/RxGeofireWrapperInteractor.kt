/*
 * Turns a stream of map areas into a stream of typed point entries. Each emission of a
 * GeoFireObservable over the lazily obtained database reference becomes an Entry with the same
 * action. The emission item's raw value is parsed through the Envelope type indicator, and the
 * envelope data becomes a Point via the shared PointConfiguration.
 */
package com.cynenix.firebase.msp.interactor

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper
import com.cynenix.firebase.msp.GeoFireObservable
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.firebase.msp.model.PointConfiguration
import com.cynenix.firebase.msp.model.PointConverter
import com.cynenix.search.Entry
import com.cynenix.search.map.MapArea
import com.cynenix.search.model.Point

import dagger.Lazy

import io.reactivex.Observable

class RxGeofireWrapperInteractor<T : PointConverter>(
    private val dataBase: Lazy<DatabaseReference>,
    private val genericTypeIndicator: GenericTypeIndicator<Envelope<T>>,
    private val pointConfiguration: PointConfiguration = PointConfiguration()
) : GeofireInteractor {
    override fun getOrUpdateData(area: Observable<MapArea>): Observable<Entry<Point>> {
        return GeoFireObservable(dataBase.get(), area)
            .map {
                Entry(
                    it.action,
                    it.item.let {
                        // A null parse result or null envelope data throws AssertionError, which
                        // ends the returned stream with an error.
                        CustomClassMapper.convertToCustomClass(it.value, genericTypeIndicator)?.data?.toPoint(
                            pointConfiguration
                        )
                            ?: throw AssertionError("Could not parse dataSnapshot to $genericTypeIndicator")
                    }
                )
            }
    }


}
