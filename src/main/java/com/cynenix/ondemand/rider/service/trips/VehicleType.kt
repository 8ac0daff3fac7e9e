/*
 * Lists transit vehicle kinds, from rail variants to bus, taxi, ferry and cable lifts, plus OTHER.
 */
package com.cynenix.ondemand.rider.service.trips

enum class VehicleType {
    SUBWAY,
    TRAM,
    RAIL,
    URBAN_RAIL,
    REGIONAL_RAIL,
    INTER_REGIONAL_RAIL,
    HIGH_SPEED_RAIL,
    BUS,
    TAXI,
    CABLE_CAR,
    FERRY,
    GONDOLA_LIFT,
    FUNICULAR,
    RACK_AND_PINION_RAILWAY,
    OTHER
}
