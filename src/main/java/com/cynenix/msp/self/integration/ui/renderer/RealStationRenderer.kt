/*
 * Holds the Application that StationVehicleViewType uses for Picasso and dimension resources.
 */
package com.cynenix.msp.self.integration.ui.renderer

import android.app.Application

class RealStationRenderer(
    val application: Application
)
