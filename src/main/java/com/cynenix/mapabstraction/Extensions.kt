package com.cynenix.mapabstraction

import android.location.Location

import io.reactivex.Observable
import io.reactivex.Single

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
