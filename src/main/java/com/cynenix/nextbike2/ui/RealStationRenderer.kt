/*
 * Holds the Application so the station adapter can look up string resources.
 */
package com.cynenix.nextbike2.ui

import android.app.Application

class RealStationRenderer(val application: Application) {}
