/*
 * Starts creating a PayPal payment profile as soon as the screen opens and reflects its progress
 * in a full-screen loader. onCreate hands the profile that paySdk builds to the view model and
 * observes the returned Resource. LOADING shows an indeterminate loader. SUCCESS switches the
 * loader to a determinate animation with a done button, which either finishes the screen or opens
 * the PIN dialog, depending on the data flag. ERROR hides the loader, shows a toast unless the
 * cause is a cancel, and finishes. The PIN dialog reports back through the EnterPinListener
 * callbacks on this activity, which submit or abandon the PIN and then close the screen.
 */
package com.cynenix.pay.screens.create

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cynenix.pay.PaySdk
import com.cynenix.pay.R
import com.cynenix.pay.models.PayPalProfileCreator
import com.cynenix.pay.screens.list.PaymentDataViewModel
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.theme.widget.ThemeFullScreenLoader
import com.cynenix.tools.Resource

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

class PayPalLoadingActivity : DaggerAppCompatActivity(), EnterPinListener {
    companion object {
    }

    @Inject
    lateinit var paySdk: PaySdk

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This is created on first access from the main thread, so no locking is needed. By then
     * viewModelFactory must already have been injected, which holds once onCreate has run.
     */
    private val viewModel: PaymentDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(PaymentDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_activity_paypal_loading)
        viewModel.createPayPalProfile(paySdk.createPaymentProfile(this, PayPalProfileCreator.Builder().build()))
            .observe(this, Observer {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        findViewById<ThemeFullScreenLoader>(R.id.loader).visibility = View.VISIBLE
                        findViewById<ThemeFullScreenLoader>(R.id.loader).indeterminate = false
                        findViewById<ThemeFullScreenLoader>(R.id.loader).startAnimation()
                        findViewById<ThemeFullScreenLoader>(R.id.loader).setDoneButtonClickListener {
                            // Only a data value of exactly true finishes the screen here; false or
                            // null opens the PIN dialog instead.
                            if (it.data == true) {
                                finish()
                            } else {
                                CreatePinDialogFragment.show(this)
                            }
                        }
                    }
                    Resource.Status.ERROR -> {
                        findViewById<ThemeFullScreenLoader>(R.id.loader).visibility = View.GONE
                        // A PayCancelException cause closes the screen silently. Any other cause,
                        // including a null one, shows the error toast first.
                        if (it.cause !is PayCancelException) {
                            Toast.makeText(this, R.string.pay_profile_show_label_error, Toast.LENGTH_LONG).show()
                        }
                        finish()
                    }
                    Resource.Status.LOADING -> {
                        findViewById<ThemeFullScreenLoader>(R.id.loader).indeterminate = true
                        findViewById<ThemeFullScreenLoader>(R.id.loader).visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun onPinCanceled() {
        finish()
    }

    override fun onPinEntered(pin: String, data: Bundle?) {
        viewModel.createPin(pin).observe(this, Observer { res ->
            if (res.status != Resource.Status.LOADING)
                CreatePinDialogFragment.dismiss(this)
            if (res.status == Resource.Status.ERROR)
                Toast.makeText(this, getString(R.string.pay_failed_to_set_pin), Toast.LENGTH_SHORT).show()
            // Finishing clears the view model, which would cancel a PIN request still under way.
            if (res.status != Resource.Status.LOADING)
                finish()
        })
    }

    /**
     * Back presses do nothing, so this screen closes through the finish calls in the observers and
     * PIN callbacks.
     */
    override fun onBackPressed() {
    }
}
