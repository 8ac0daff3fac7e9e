/*
 * Resolves a provider-specific root DatabaseReference by placing the injected provider id under
 * the "v1" node of the injected FirebaseDatabase.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory`(
  @JvmField val providerIdProvider: Provider<String>,
  @JvmField val firebaseDatabaseProvider: Provider<FirebaseDatabase>
) : Provider<Any> {
  override fun get(): Any {
    val providerId: String = providerIdProvider.get()
    val firebaseDatabase: FirebaseDatabase = firebaseDatabaseProvider.get()
    // For a provider id "abc" the path becomes v1/abc. child throws if the id contains characters
    // that Firebase forbids in paths, such as '.', '#', '$', '[' or ']'.
    val reference: DatabaseReference = firebaseDatabase.getReference("v1").child(providerId)
    Preconditions.checkNotNull(reference, "Cannot return null from a non-@Nullable @Provides method")
    return reference
  }
}
