/*
 * Contract for reading a provider's flag as a stream and setting it.
 */
package com.cynenix.scootersharing.io.persistance

import io.reactivex.Observable

interface ScooterSharingStorage {
    fun getUserHasSeenSafetyInstruction(providerId: String): Observable<Boolean>
    fun setUserHasSeenSafetyInstruction(providerId: String, state: Boolean)
}
