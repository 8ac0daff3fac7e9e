package com.cynenix.pay.screens.list

import android.view.View
import com.cynenix.pay.Address

/**
 * Opens the billing address form of a payment profile; [toolbar] is the shared element of the
 * transition.
 */
interface AddressFragmentStarter {

    fun startAddressFragment(paymentProfileId: String, address: Address?, toolbar: View)
}
