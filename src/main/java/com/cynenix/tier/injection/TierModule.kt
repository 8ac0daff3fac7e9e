package com.cynenix.tier.injection

import android.app.Application
import android.graphics.drawable.Drawable

import com.google.firebase.database.Transaction
import com.cynenix.clock.Clock
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.scootersharing.ScooterSharingSdkImpl
import com.cynenix.scootersharing.ScooterSharingTripSearcheable
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.trip.TripSearchable
import com.cynenix.tier.R
import com.cynenix.tier.model.TierSafetyInstruction

import io.card.payment.CreditCardNumber

abstract class TierModule {

    companion object {

        /**
         * Single configuration for the "tier" provider, shared by CynenixTierSdk and the map
         * drawable delegate provider.
         */
        val tierConfig: Configuration = Configuration(
            providerId = "tier",
            displayName = "TIER",
            markerLayoutRes = R.drawable.tier_vehicle_map_icon,
            availableVehicleColorRes = R.color.tier_vehicle_available,
            mspSelectorDrawableRes = R.drawable.tier_ic_scooter_sharing,
            mapOperationAreaFillColorRes = R.color.tier_operation_area_fill_color,
            mapOperationAreaStrokeColorRes = R.color.tier_operation_area_stroke_color,
            maskedCreditCardNumberIconRes = R.drawable.tier_ic,
            creditCardIconRes = R.drawable.tier_ic,
            supportedCardTypes = CreditCardNumber.listOf(
                arrayOf(
                    TierSafetyInstruction.SAFETY_INSTRUCTION_ONE,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_TWO,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_THREE,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_FOUR,
                    TierSafetyInstruction.SAFETY_INSTRUCTION_FIVE
                )
            ),
            rentalSupportPhoneNumberRes = R.string.tier_rental_support_telephone_number,
            restrictedAccessDialogDeepLink = R.string.tier_access_restricted_dialog_deeplink_fallback)
    }

    /**
     * Map and trip search are delegated to the "tier" entries; construction throws
     * IllegalArgumentException if either map lacks that key.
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
         * Must stay equal to the "tier" key used for the delegate lookups and to
         * tierConfig.providerId.
         */
        override fun providerId(): String = "tier"

        override fun displayName() = tierConfig.displayName

        /**
         * Throws IllegalArgumentException if the selector drawable cannot be resolved.
         */
        override fun icon(): Drawable =
            requireNotNull(Transaction.getDrawableCompat(application, tierConfig.mspSelectorDrawableRes))
    }
}
