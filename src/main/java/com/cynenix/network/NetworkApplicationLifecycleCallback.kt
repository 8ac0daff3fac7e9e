/*
 * Application lifecycle hook that initialises ThreeTenABP's time-zone data on creation and
 * delegates every other callback to ApplicationLifecycleCallbackStub.
 */
package com.cynenix.network

import android.app.Application

import com.jakewharton.threetenabp.AndroidThreeTen
import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.lifecycle.ApplicationLifecycleCallbackStub

class NetworkApplicationLifecycleCallback(
  private val application: Application
) : ApplicationLifecycleCallback by ApplicationLifecycleCallbackStub() {
  override fun onCreated() {
    AndroidThreeTen.init(application)
  }
}
