/*
 * Hosts a RequestPinFragment that asks for a PIN for one provider and hands the PIN back to the
 * caller as an activity result. Callers build the launch intent with createIntent. onCreate
 * forwards the provider id to the fragment under the same key. The fragment reports back through
 * the EnterPinListener callbacks, each of which sets a result and finishes.
 */
package com.cynenix.msp.screens.prerequisites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynenix.msp.R
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.pay.screens.pin.RequestPinFragment
import dagger.android.support.DaggerAppCompatActivity

class PinActivity : DaggerAppCompatActivity(), EnterPinListener {

    companion object {

        private const val ARG_PROVIDER_ID = "providerId"

        fun createIntent(context: Context, providerId: String): Intent {
            return Intent(context, PinActivity::class.java).apply {
                putExtra(ARG_PROVIDER_ID, providerId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.msp_activity_pin)
        // The !! throws if the activity was started without the extra that createIntent puts in.
        val providerId = intent.getStringExtra(ARG_PROVIDER_ID)!!
        supportFragmentManager.beginTransaction()
                .replace(R.id.pinFragmentHolder, RequestPinFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PROVIDER_ID, providerId)
                    }
                }).commit()
    }

    override fun onPinCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onPinEntered(pin: String, data: Bundle?) {
        // On success the PIN travels under the key "pin", while a cancel returns no data intent.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("pin", pin)
        })
        finish()
    }
}
