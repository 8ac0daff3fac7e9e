/*
 * Collects a card's number, expiry, CVC and holder name, typed in or filled from a card.io scan,
 * and submits them as a payment profile through the view model's SDK. Every text or expiry change
 * toggles between the enabled and disabled save buttons, while full validation runs only on save
 * or the keyboard's done action. The request's outcome goes into a SingleLiveEvent whose observer
 * drives the loader and error toasts. On success the loader's done button either finishes the
 * screen or opens the PIN dialog, whose EnterPinListener callbacks create the PIN and then finish.
 */
package com.cynenix.pay.screens.create

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cynenix.pay.R
import com.cynenix.pay.models.CreditCardProfileCreator
import com.cynenix.pay.screens.list.PaymentDataViewModel
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.pay.tools.CardFormatWatcher
import com.cynenix.pay.tools.ErrorClearWatcher
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.tools.hideKeyboard
import com.cynenix.tools.showKeyboard

import dagger.android.support.DaggerAppCompatActivity

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.pay_activity_create_payment_profile.*

import java.net.UnknownHostException
import java.util.Calendar

import javax.inject.Inject

class PaymentCreateProfileActivity : DaggerAppCompatActivity(), EnterPinListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is built on first use, so viewModelFactory must already be injected by then.
     * NONE skips locking, which holds as long as only the main thread reads it.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(PaymentDataViewModel::class.java)
    }

    /**
     * The profile requests of this screen, disposed in onDestroy so that none outlives it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_activity_create_payment_profile)

        // The enabled button is shown only when no field is empty, but the full checks still run
        // before submitting.
        toolbarSave.setOnClickListener {
            if (areFieldsValid())
                createPaymentProfile()
        }

        toolbar.setupToolbar(this)

        ccNumber.addTextChangedListener(
                CardFormatWatcher(ccNumberWrapper)
        )

        scanContainer.setOnClickListener {
            startScanningActivity()
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling of done
        // still runs after the submit attempt.
        ccOwner.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (areFieldsValid()) {
                    createPaymentProfile()
                }
            }
            false
        }

        ccOwner.addTextChangedListener(ErrorClearWatcher(ccOwnerWrapper))
        ccCVC.addTextChangedListener(ErrorClearWatcher(ccCVCWrapper))

        // These three watchers and the expiry changeListener below keep the save buttons in step
        // with every edit.
        ccOwner.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonVisibility()
            }
        })

        ccCVC.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonVisibility()
            }
        })

        ccNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonVisibility()
            }
        })

        // Each field shows its hint only while focused and clears it on blur.
        ccNumber.setOnFocusChangeListener { v, hasFocus ->
            ccNumber.hint = if (hasFocus) getString(R.string.pay_create_number_place_holder) else ""
            if (hasFocus) ccNumber.showKeyboard()
        }

        ccCVC.setOnFocusChangeListener { v, hasFocus ->
            ccCVC.hint = if (hasFocus) getString(R.string.pay_create_cvc_placeholder) else ""
            if (hasFocus) ccCVC.showKeyboard()
        }

        ccOwner.setOnFocusChangeListener { v, hasFocus ->
            ccOwner.hint = if (hasFocus) getString(R.string.pay_create_card_holder_place_holder) else ""
            if (hasFocus) ccOwner.showKeyboard()
        }

        ccValid.changeListener = {

            updateSaveButtonVisibility()
        }
    }

    /**
     * Runs every check rather than stopping at the first failure, so all invalid fields show their
     * error at once.
     */
    private fun areFieldsValid(): Boolean {
        var areFieldsValid = true

        val ccNumberText = ccNumber.text.toString().trim().replace("-", "").replace(" ", "")

        // Counts digits only after trimming and removing dashes and the spaces CardFormatWatcher
        // puts between groups. For example, "4111 1111 1111 1111" becomes 16 digits and passes;
        // 12 or 20 digits fail.
        if (ccNumberText.length !in 13..19) {
            areFieldsValid = false
            ccNumberWrapper.error = getString(R.string.pay_creditcard_add_label_error_invalid_creditcard)
        }

        // Calendar.MONTH is zero-based, hence the +1. For example, in the fifth month of year Y:
        // 5/Y is rejected, 6/Y passes, any past year or a null year or month fails, and month 13
        // fails in any year.
        val calendar = Calendar.getInstance()
        val year = ccValid.getYear()
        val month = ccValid.getMonth()

        // Cards expiring in the current month or earlier are rejected
        if (year == null || year < calendar.get(Calendar.YEAR) ||
                (month == null || (year == calendar.get(Calendar.YEAR) && month <= calendar.get(Calendar.MONTH) + 1) || month > 12)) {
            areFieldsValid = false
            ccValid.setError(getString(R.string.pay_creditcard_add_label_error_invalid_expirydate))
        }

        val ccCvcText = ccCVC.text.toString().trim()
        // Only a minimum length is enforced. Both "123" and "1234" pass.
        if (ccCvcText.length < 3) {
            areFieldsValid = false
            ccCVCWrapper.error = getString(R.string.pay_creditcard_add_label_error_invalid_cvc)
        }

        val ccOwnerText = ccOwner.text.toString().trim()
        if (ccOwnerText.isEmpty()) {
            areFieldsValid = false
            ccOwnerWrapper.error = getString(R.string.pay_creditcard_add_label_error_invalid_owner)
        }

        return areFieldsValid
    }

    private fun createPaymentProfile() {
        // The number is cleaned the same way as in areFieldsValid. Both callers validate first,
        // and that rejects a null month or year, so the throws are reached only if this is called
        // without that check.
        val card = CreditCardProfileCreator(
                ccNumber.text.toString().trim().replace("-", "").replace(" ", ""),
                ccCVC.text.toString().trim(),
                ccValid.getMonth() ?: throw IllegalArgumentException("Month should not be null"),
                ccValid.getYear() ?: throw IllegalArgumentException("Year should not be null"),
                ccOwner.text.toString().trim()
        )

        // Starting the event as loading makes the observer attached below receive LOADING first,
        // which shows the indeterminate loader before the request finishes.
        val data = SingleLiveEvent<Resource<Boolean>>().apply { value = Resource.loading() }

        // Work runs on the view model's IO scheduler and results come back on its main scheduler,
        // so data.value is set on the main thread as LiveData requires.
        disposables.add(viewModel.paySdk.createPaymentProfile(this, card)
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.mainScheduler)
                .subscribe({
                    data.value = Resource.success(it)
                }, {
                    data.value = Resource.error(it)
                }))

        data.observe(this, Observer {
            // The keyboard is hidden on every state change, including loading and error.
            rootView.hideKeyboard()
            when (it!!.status) {
                Resource.Status.SUCCESS -> {
                    loader.visibility = View.VISIBLE
                    loader.indeterminate = false
                    loader.startAnimation()
                    // Nothing happens after success until the user taps the loader's done button.
                    // A true result finishes the screen; any other value starts PIN creation,
                    // which comes back through onPinEntered or onPinCanceled.
                    loader.setDoneButtonClickListener {
                        if (it.data == true) {
                            finish()
                        } else {
                            CreatePinDialogFragment.show(this)
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    loader.visibility = View.GONE

                    // Cancellations hide the loader without a toast. Every other error maps to a
                    // specific message, or to the default one for unknown causes.
                    if (it.cause !is PayCancelException) {
                        val errorMessage = when (it.cause) {
                            is UnknownHostException -> R.string.pay_no_internet_connection_error_message
                            is PayWrongCVVException -> R.string.pay_credit_card_cvv_number_error_message
                            is PayWrongCardTypeException -> R.string.pay_credit_card_format_error_message
                            is PayCardNumberInvalidException -> R.string.pay_credit_card_number_error_message
                            is PayAuthenticationException -> R.string.pay_authentication_error_message
                            else -> R.string.pay_default_error_message
                        }
                        Toast.makeText(this, getString(errorMessage), Toast.LENGTH_SHORT).show()
                    }
                }
                Resource.Status.LOADING -> {
                    loader.indeterminate = true
                    loader.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun startScanningActivity() {
        val scanIntent = Intent(this, CardIOActivity::class.java)

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)

        // The request code ties the scan result back to onActivityResult.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE)
    }

    private fun updateSaveButtonVisibility() {
        val ccNumberText = ccNumber.text
        val ccCvcText = ccCVC.text
        val ccOwnerText = ccOwner.text
        val ccMonthText = ccValid.getMonth()
        val ccYearText = ccValid.getYear()

        if (ccNumberText.isNullOrEmpty()
                || ccCvcText.isNullOrEmpty()
                || ccOwnerText.isNullOrEmpty()
                || ccMonthText == null
                || ccYearText == null
        ) {
            toolbarSaveDisabled.visibility = View.VISIBLE
            toolbarSave.visibility = View.GONE
        } else {
            toolbarSaveDisabled.visibility = View.GONE
            toolbarSave.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // The result is null when the scan was cancelled or returned no data, and then the
            // fields stay unchanged.
            val scanResult = data?.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)

            scanResult?.let { card ->
                ccNumber.setText(card.formattedCardNumber)

                if (card.isExpiryValid) {
                    val calendar = Calendar.getInstance()
                    // The day is set to 1 before the month so a lenient calendar cannot roll over.
                    // With today being the 31st, setting the fourth month would otherwise resolve
                    // to the first of the fifth.
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                    // card.io's expiryMonth is 1-based while Calendar is 0-based, so a scanned
                    // month 3 becomes 2.
                    calendar.set(Calendar.MONTH, card.expiryMonth - 1)
                    calendar.set(Calendar.YEAR, card.expiryYear)
                    ccValid.setDate(calendar.time)
                }

                ccCVC.setText(card.cvv)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        // finish is called first, so navigating up always closes this screen whatever super
        // returns.
        return super.onSupportNavigateUp()
    }

    companion object {
        private const val MY_SCAN_REQUEST_CODE = 1337
    }

    /**
     * Every state except loading closes the PIN dialog, and an error also shows a toast before the
     * screen finishes.
     */
    override fun onPinEntered(pin: String, data: Bundle?) {
        viewModel.createPin(pin).observe(this, Observer {
            if (it?.status != Resource.Status.LOADING) {
                CreatePinDialogFragment.dismiss(this)
            }

            if (it?.status == Resource.Status.ERROR) {
                Toast.makeText(this, getString(R.string.pay_failed_to_set_pin), Toast.LENGTH_SHORT).show()
            }

            // Finishing clears the view model, which would cancel a PIN request still under way.
            if (it?.status != Resource.Status.LOADING) {
                finish()
            }
        })
    }

    /**
     * Cancelling the PIN still closes the screen; success was already shown, so the profile stays
     * created without a PIN from here.
     */
    override fun onPinCanceled() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // A visible loader means a request was started, so the keyboard is hidden again when
        // returning to the screen.
        if (loader.visibility == View.VISIBLE) {
            rootView.hideKeyboard()
        }
    }

    override fun onDestroy() {
        // Clearing disposes any pending profile request, so its callback cannot set data after the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
