/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the push registration
 * of a device (network.fcm.rest.PushInstallationService: push/v1/device/register).
 */
package com.cynenix.stubs.backend

import java.util.concurrent.ConcurrentHashMap

class PushArea : Area {
    class Device(val pushToken: String, val locale: String)

    /** device id to the push token it registered last */
    val devices: MutableMap<String, Device> = ConcurrentHashMap()

    override fun register(routes: Routes) {
        routes.post("push/v1/device/register") { call ->
            val body = call.json()
            val device = Device(body.required("pushToken"), body.required("locale"))
            devices[body.required("deviceId")] = device
            Reply.empty()
        }
    }
}
