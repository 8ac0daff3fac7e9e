/*
 * Turns a stream of map areas into a stream of entries for database records that a GeoFire query
 * finds around each area's centre. Records entering the query become appends, changed records
 * become updates and records leaving it become removals. Each subscriber gets its own mediator,
 * which follows the area stream, creates one query for the first area and moves that query for
 * later areas. Disposing ends the area subscription and removes the query's listeners.
 */
package com.cynenix.firebase.msp

import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.cynenix.search.Entry
import com.cynenix.search.map.MapArea
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import timber.log.Timber

internal class GeoFireObservable(
    private val databaseProvider: DatabaseReference,
    private val area: Observable<MapArea>
) : Observable<Entry<DataSnapshot>>() {

    override fun subscribeActual(observer: Observer<in Entry<DataSnapshot>>) {
        observer.onSubscribe(GeoFireMediator(observer))
    }

    private inner class GeoFireMediator(
        private val observer: Observer<in Entry<DataSnapshot>>
    ) : Disposable, GeoQueryDataEventListener {

        private val geoFire = GeoFire(databaseProvider)
        private var geoQuery: GeoQuery? = null
        /**
         * Subscribes to the area stream while the mediator is being built, before the observer
         * receives it. The listener is registered only when the query is first created, so each
         * later area reuses it.
         */
        private val regionDisposable = area.subscribe { mapArea ->
            val center = requireNotNull(mapArea.location)
            val radiusInMeters = mapArea.radius
            val geoLocation = GeoLocation(center.latitude, center.longitude)
            // convert meters to kilometers and add 30% padding
            val desiredRadiusInKM = radiusInMeters / 1000 * 1.3f
            // A 2000 m area radius gives 2000 / 1000 * 1.3 = 2.6 km.
            geoQuery.let {
                if (it == null) {
                    geoQuery = geoFire.queryAtLocation(geoLocation, desiredRadiusInKM)
                    geoQuery?.addGeoQueryDataEventListener(this)
                } else {
                    it.setLocation(geoLocation, desiredRadiusInKM)
                }
            }
        }

        override fun dispose() {
            regionDisposable.dispose()
            geoQuery?.removeAllListeners()
        }

        /**
         * Follows only the area subscription, which dispose ends.
         */
        override fun isDisposed(): Boolean = regionDisposable.isDisposed

        override fun onGeoQueryReady() {}

        override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {
            observer.onNext(Entry.Update(dataSnapshot))
        }

        /**
         * Records moving inside the query area produce no entry.
         */
        override fun onDataMoved(dataSnapshot: DataSnapshot?, location: GeoLocation?) {}

        override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
            observer.onNext(Entry.Append(dataSnapshot))
        }

        override fun onDataExited(dataSnapshot: DataSnapshot) {
            observer.onNext(Entry.Remove(dataSnapshot))
        }

        override fun onGeoQueryError(error: DatabaseError) {
            // Query errors are only logged, so the observer never gets onError and its stream does
            // not end.
            Timber.w(error.toException())
        }
    }
}
