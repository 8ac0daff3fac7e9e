/*
 * Resolves the FirebaseDatabase and returns a reference to the tier/v3/operationareas path by
 * chaining child segments under the tier root.
 */
package com.cynenix.tier.injection

import com.google.firebase.database.FirebaseDatabase

import javax.inject.Provider

class `TierModule_Companion_ProvideOperationAreasReference$tier_releaseFactory` constructor(
  @JvmField val firebaseDatabaseProvider: Provider<FirebaseDatabase>
) : Provider<Any> {
  override fun get(): Any {
    val firebaseDatabase = firebaseDatabaseProvider.get()
    return firebaseDatabase.getReference("tier").child("v3").child("operationareas")
  }
}
