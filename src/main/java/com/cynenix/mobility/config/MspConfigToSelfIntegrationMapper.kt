/*
 * Holds the dependencies needed to wire a self-integration as public read-only properties, with no
 * behaviour of its own. These include the application, points-detail interactor, Firebase
 * database, location and permission sources, search service, integration provider and three RxJava
 * schedulers.
 */
package com.cynenix.mobility.config

import android.app.Application

import com.google.firebase.database.FirebaseDatabase
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.msp.self.SelfIntegrationProvider
import com.cynenix.search.SearchService
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import io.reactivex.Scheduler

/**
 * The three `Scheduler` parameters share a type, so swapping them positionally still compiles.
 * Pass them by name.
 */
class MspConfigToSelfIntegrationMapper(
    val application: Application,
    val pointsDetailInteractor: PointsDetailInteractor,
    val firebaseDatabase: FirebaseDatabase,
    val permissionUpdates: PermissionUpdates,
    val locationManager: LocationManager,
    val searchService: SearchService,
    val selfIntegrationProvider: SelfIntegrationProvider,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler,
    val computationScheduler: Scheduler
)
