/*
 * Lets the user type or receive a coupon code and redeem it. The optional "code" extra pre-fills
 * the field. Redeeming by button or by the keyboard's Send key passes the trimmed text to
 * viewModel.redeemCoupon. Results come back through viewModel.enterCoupon: loading shows progress
 * on the button, success closes the screen, and an error shows a message on the input layout,
 * chosen from the HTTP status and the backend code. Any edit clears that message.
 */
package com.cynenix.mobility.screens.coupons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cynenix.R
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.theme.widget.ThemeButtonLoader
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.tools.Resource
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class CouponsEnterActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * The extra is added only when non-null, and onCreate reads it back under the same "code"
         * key.
         */
        fun createIntent(context: Context, code: String?): Intent {
            return Intent(context, CouponsEnterActivity::class.java).apply {
                if (code != null) {
                    putExtra("code", code)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first use in onCreate. DaggerAppCompatActivity has already injected
     * viewModelFactory inside super.onCreate by then.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(CouponsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mobility_coupons_enter)

        findViewById<ThemeToolbar>(R.id.toolbar).run {
            title = getString(R.string.coupons_redeem_voucher)
            setupToolbar(this@CouponsEnterActivity)
        }

        val coupon = intent.getStringExtra("code")

        findViewById<TextInputEditText>(R.id.couponEditText).setText(coupon)

        // Focus goes to the field only when nothing usable was pre-filled.
        if (coupon.isNullOrBlank()) {
            findViewById<TextInputEditText>(R.id.couponEditText).requestFocus()
        }

        findViewById<TextInputEditText>(R.id.couponEditText).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Only the Send action redeems and returns true to consume the event. Other
                // actions fall through to default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    redeem()
                    true
                }
                else -> false
            }
        }

        findViewById<TextInputEditText>(R.id.couponEditText).addTextChangedListener(object :
            TextWatcher {
            // Clears a previous redeem error as soon as the user edits the code.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.inputLayout).run {
                    error = null
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ThemeButtonLoader>(R.id.redeemButton).bindProgressButton(this)
        findViewById<ThemeButtonLoader>(R.id.redeemButton).setOnClickListener { redeem() }

        viewModel.enterCoupon.observe(this, Observer {
            // Loading is cleared on every emission and set again only for LOADING, so success and
            // error always end the progress state.
            findViewById<ThemeButtonLoader>(R.id.redeemButton).loading = false
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    finish()
                }
                Resource.Status.ERROR -> {
                    // The code is null when the failure is not an HTTP error, and it then falls
                    // through to the unknown-error message.
                    val code = (it.cause as? CynenixHttpException)?.code

                    findViewById<TextInputLayout>(R.id.inputLayout).error = when (code) {
                        409 -> getString(R.string.coupons_already_redeemed)
                        // For a 422, the backend code picks the message. For example,
                        // "CODE_NOT_FOUND" shows coupons_not_found, and any other code shows the
                        // generic error.
                        422 -> when (viewModel.errorCode(it.cause)) {
                            "CODE_REJECTED" -> getString(R.string.coupons_rejected)
                            "CODE_NOT_FOUND" -> getString(R.string.coupons_not_found)
                            else -> getString(R.string.coupons_unknown_error)
                        }
                        else -> getString(R.string.coupons_unknown_error)
                    }

                }
                Resource.Status.LOADING -> {
                    findViewById<ThemeButtonLoader>(R.id.redeemButton).loading = true
                }
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    private fun redeem() {
        // Trimming keeps leading or trailing spaces from pasted codes out of the request.
        viewModel.redeemCoupon(findViewById<TextInputEditText>(R.id.couponEditText).text.toString().trim())
    }

}
