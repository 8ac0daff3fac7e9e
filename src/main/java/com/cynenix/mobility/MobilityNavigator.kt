package com.cynenix.mobility

import android.app.Application

import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.msp.Navigator

/**
 * Implements Navigator without overrides; it only holds the application and the deeplink module.
 */
class MobilityNavigator constructor(
    val application: Application,
    val deeplinkModule: DeeplinkModule
) : Navigator {
}
