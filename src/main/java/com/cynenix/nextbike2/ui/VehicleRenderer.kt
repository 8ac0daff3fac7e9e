package com.cynenix.nextbike2.ui

/**
 * Has no members. RealVehicleRenderer implements it.
 */
interface VehicleRenderer
