package com.cynenix.kvv

import androidx.fragment.app.Fragment
import com.cynenix.mobility.Flavor
import com.cynenix.publictransport.GenericPublictransportMspSdk
import com.cynenix.publictransport.screens.agency.DirectPurchaseFragment

class KvvFlavor(private val publictransportMspSdk: GenericPublictransportMspSdk) : Flavor {

    override val isSupportingDirectPurchase: Boolean
        // directPurchaseFragment always returns a new fragment, so this is always true and
        // builds a fragment on each check.
        get() = directPurchaseFragment != null

    override val directPurchaseFragment: Fragment
        get() = DirectPurchaseFragment()

    override fun startDirectPurchase(agencyId: String, payload: String?) {
        publictransportMspSdk.startBooking("directPurchase", agencyId, null, null)
    }

    override val zoomLevel = 15.0
}
