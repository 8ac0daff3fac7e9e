package com.cynenix.msp.self.integration.ui.renderer

/**
 * Marker interface with no members. Callers cast to RealVehicleRenderer to render labels.
 */
interface VehicleRenderer
