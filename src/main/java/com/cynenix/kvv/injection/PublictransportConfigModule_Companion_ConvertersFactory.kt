/*
 * Supplies a PublicTransportPointConverter for the "kvv" provider id, creating one on each get(),
 * while the factory itself keeps no state.
 */
package com.cynenix.kvv.injection

import com.cynenix.publictransport.PublicTransportPointConverter

import javax.inject.Provider

class `PublictransportConfigModule_Companion_Converters$kvv_2_19_0B310641_releaseFactory` : Provider<Any> {

  override fun get(): Any {
    return PublicTransportPointConverter(
      "kvv")
  }

  // Holds the shared stateless factory instance.
  class InstanceHolder {
    /**
     * Because the factory has no state, callers can share this single INSTANCE instead of
     * constructing their own.
     */
    companion object {
      @JvmField
      val INSTANCE = `PublictransportConfigModule_Companion_Converters$kvv_2_19_0B310641_releaseFactory`()
    }
  }
}
