package com.cynenix.utils

import android.location.Location
import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapArea
import com.cynenix.search.model.Walk
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The areas to load map content for: each camera position (zoom, visible box) from zoom 13 on, as
 * the circle around the box's centre, worked out on [scheduler].
 */
fun <N : Number> Observable<Pair<N, BoundingBox>>.toMapArea(scheduler: Scheduler): Observable<MapArea> =
    observeOn(scheduler)
        .filter(`MapSearchableUtilsKt$toMapArea$1`)
        .map(`MapSearchableUtilsKt$toMapArea$2`)

/**
 * The walk from the current location to [destination] ("longitude,latitude") and its path as a
 * line feature, searched on [ioScheduler]. It waits for the location permission updates and the
 * first location; without a location within half a second it fails.
 */
@Suppress("UNCHECKED_CAST")
fun walkingPathFeatureMaybe(
    permissionUpdates: Observable<Boolean>,
    locationUpdates: Observable<Location>,
    searchService: SearchService,
    ioScheduler: Scheduler,
    computationScheduler: Scheduler,
    destination: String
): Maybe<Pair<Walk, Feature>> =
    permissionUpdates
        .filter(`MapSearchableUtilsKt$walkingPathFeatureMaybe$1`)
        .flatMap(`MapSearchableUtilsKt$walkingPathFeatureMaybe$2`(locationUpdates)
            as Function<Boolean, Observable<Location>>)
        .firstElement()
        .observeOn(ioScheduler)
        .flatMapSingleElement(`MapSearchableUtilsKt$walkingPathFeatureMaybe$3`(searchService, destination)
            as Function<Location, Single<Walk>>)
        .observeOn(computationScheduler)
        .map(`MapSearchableUtilsKt$walkingPathFeatureMaybe$4`)
