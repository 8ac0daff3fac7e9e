/*
 * Wires the "tier" scooter-sharing provider. The companion holds the shared tierConfig and builds
 * the geofire vehicle interactor, passing a VehicleEnvelopeTypeIndicator so Firebase reads keep
 * the generic envelope type. CynenixTierSdk builds on ScooterSharingSdkImpl with that same config
 * and hands map and trip search to the implementations registered under the "tier" key.
 */
package com.cynenix.tier.injection

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import com.cynenix.firebase.msp.model.PointConfiguration
import com.google.firebase.database.DatabaseReference
import dagger.Lazy
import android.app.Application
import android.graphics.drawable.Drawable

import com.cynenix.utils.getDrawableCompat
import com.cynenix.clock.Clock
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.scootersharing.ScooterSharingSdkImpl
import com.cynenix.scootersharing.ScooterSharingTripSearcheable
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.trip.TripSearchable
import com.cynenix.tier.R
import com.cynenix.tier.model.TierSafetyInstruction


abstract class TierModule {

    companion object {

        /**
         * Single configuration for the "tier" provider, shared by CynenixTierSdk and the map
         * drawable delegate provider.
         */
        @JvmField
        val tierConfig: Configuration = Configuration(
            "tier",
            "TIER",
            R.drawable.tier_vehicle_map_icon,
            R.color.tier_vehicle_available,
            R.drawable.tier_ic_scooter_sharing,
            R.color.tier_operation_area_fill_color,
            R.color.tier_operation_area_stroke_color,
            R.drawable.tier_ic,
            R.drawable.tier_ic,
            listOf(
                    TierSafetyInstruction.SAFETY_INSTRUCTION_ONE,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_TWO,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_THREE,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_FOUR,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_FIVE
            ),
            R.string.tier_rental_support_telephone_number,
            R.string.tier_access_restricted_dialog_deeplink_fallback)

        /**
         * The Lazy reference is passed on unresolved, so obtaining the DatabaseReference is left
         * to the interactor.
         */
        fun provideVehiclesInteractor(
            databaseReference: Lazy<DatabaseReference>,
            pointConfiguration: PointConfiguration
        ): GeofireInteractor = RxGeofireWrapperInteractor(databaseReference, VehicleEnvelopeTypeIndicator(), pointConfiguration)
    }

    /**
     * The requireNotNull lookups run during construction, so a missing "tier" entry in either map
     * throws IllegalArgumentException before the SDK exists.
     */
    class CynenixTierSdk(
        private val application: Application,
        mapSearcheable: Map<String, ScooterSharingMapSearchable>,
        tripSearcheable: Map<String, ScooterSharingTripSearcheable>,
        clock: Clock
    ) :
        ScooterSharingSdkImpl(application, tierConfig, clock),
        MapSearchable by requireNotNull(mapSearcheable["tier"]),
        TripSearchable by requireNotNull(tripSearcheable["tier"]) {

        /**
         * Matches the key used to pick the map and trip search delegates.
         */
        override fun providerId(): String = "tier"

        override fun displayName() = tierConfig.displayName

        /**
         * Throws IllegalArgumentException if the selector drawable cannot be loaded.
         */
        override fun icon(): Drawable =
            requireNotNull(application.getDrawableCompat(tierConfig.mspSelectorDrawableRes))
    }
}
