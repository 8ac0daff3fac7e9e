/*
 * Builds the legal item for the KVV terms from string resources. Both the display name and the URL
 * are read from the Application on each get(), and the URL text is then parsed into a URI.
 */
package com.cynenix.kvv.injection

import android.app.Application

import com.cynenix.kvv.R
import com.cynenix.msp.SimpleLegalItemProvider

import java.net.URI

import javax.inject.Provider

class `PublictransportConfigModule_Companion_KvvAgbItem$kvv_2_19_0B310641_releaseFactory`(
  @JvmField val applicationProvider: Provider<Application>
) : Provider<Any> {

  override fun get(): Any {
    val application = applicationProvider.get()

    // URI.create throws IllegalArgumentException if the kvv_legal_show_url resource does not hold
    // valid URI syntax.
    return SimpleLegalItemProvider(
      application.getString(R.string.kvv_legal_show_name),
      URI.create(application.getString(R.string.kvv_legal_show_url)), 100)
  }
}
