package com.cynenix.lifecycle

/**
 * Start-up work of a part of the app: [onCreated] when the application is created, [launched]
 * when the main screen is opened.
 */
interface ApplicationLifecycleCallback {

    fun onCreated()

    fun launched()
}

/**
 * Does nothing; callbacks delegate to it for the events they don't handle.
 */
class ApplicationLifecycleCallbackStub : ApplicationLifecycleCallback {

    override fun onCreated() {}

    override fun launched() {}
}
