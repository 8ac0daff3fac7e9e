/*
 * Hosts PaymentAddressFragment for one payment profile and an optional address, both passed as
 * extras in the Intent that intent() builds. onCreate requires the profile id and throws
 * IllegalArgumentException when the extras or the id are missing. The fragment is added only on a
 * fresh start, because after recreation the fragment manager restores the existing one under the
 * "payment_address" tag.
 */
package com.cynenix.pay.screens.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cynenix.pay.Address
import com.cynenix.pay.R

import dagger.android.support.DaggerAppCompatActivity

class PaymentAddressActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads back. The address is stored
         * as a Parcelable and may be null.
         */
        fun intent(context: Context, paymentProfileId: String, address: Address?): Intent =
            Intent(context, PaymentAddressActivity::class.java)
                .putExtra("payment_profile_id", paymentProfileId)
                .putExtra("address", address)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_activity_address)
        intent?.extras?.let { args ->
            val paymentProfileId = args.getString("payment_profile_id")
            if (paymentProfileId == null) {
                throw IllegalArgumentException("Profile id is necessary to show address screen")
            }
            // A missing address comes back as null and is passed to the fragment unchanged.
            val address = args.getParcelable<Address>("address")
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentHolder, PaymentAddressFragment.instance(paymentProfileId, address), "payment_address")
                    .commit()
            }
        } ?: throw IllegalArgumentException("Profile id is necessary to show address screen")
    }
}
