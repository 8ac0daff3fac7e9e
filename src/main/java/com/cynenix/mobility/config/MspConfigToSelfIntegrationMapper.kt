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
 * The io, main and computation schedulers are injected rather than fixed, so callers and tests
 * decide which threads the mapping work uses.
 */
class MspConfigToSelfIntegrationMapper(
    private val application: Application,
    private val pointsDetailInteractor: PointsDetailInteractor,
    private val firebaseDatabase: FirebaseDatabase,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: LocationManager,
    private val searchService: SearchService,
    private val selfIntegrationProvider: SelfIntegrationProvider,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val computationScheduler: Scheduler
)
