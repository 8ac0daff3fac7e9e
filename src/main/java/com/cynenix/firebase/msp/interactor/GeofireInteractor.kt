/*
 * Declares how a stream of map areas becomes a stream of point entries.
 */
package com.cynenix.firebase.msp.interactor

import com.cynenix.search.Entry
import com.cynenix.search.map.MapArea
import com.cynenix.search.model.Point
import io.reactivex.Observable

interface GeofireInteractor {

    fun getOrUpdateData(area: Observable<MapArea>): Observable<Entry<Point>>

}
