package com.cynenix.kvv

import androidx.fragment.app.Fragment
import com.cynenix.mobility.Flavor
import com.cynenix.publictransport.GenericPublictransportMspSdk
import com.cynenix.publictransport.screens.agency.DirectPurchaseFragment

class KvvFlavor(private val publictransportMspSdk: GenericPublictransportMspSdk) : Flavor {

    override fun isSupportingDirectPurchase(): Boolean {
        // getDirectPurchaseFragment() always returns a new fragment, so this is always true and
        // builds a fragment on each check.
        return directPurchaseFragment != null
    }

    override fun getDirectPurchaseFragment(): Fragment {
        return DirectPurchaseFragment()
    }

    override fun startDirectPurchase(agencyId: String, payload: String) {
        publictransportMspSdk.startBooking("directPurchase", agencyId, null)
    }

    override fun getZoomLevel() = 15.0
}
