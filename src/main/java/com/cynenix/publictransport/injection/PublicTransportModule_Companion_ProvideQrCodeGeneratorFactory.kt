/*
 * Supplies a QrCodeGenerator built from the injected Application. Nothing is cached here, so each
 * get call constructs a new generator and returns it as Any.
 */
package com.cynenix.publictransport.injection

import android.app.Application
import com.cynenix.publictransport.screens.ticket.detail.QrCodeGenerator
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideQrCodeGenerator$publictransport_releaseFactory`(
  @JvmField val applicationProvider: Provider<Application>
) : Provider<Any> {
  override fun get(): Any {
    val application: Application = applicationProvider.get()
    val generator = QrCodeGenerator(application)
    Preconditions.checkNotNull(generator, "Cannot return null from a non-@Nullable @Provides method")
    return generator
  }
}
