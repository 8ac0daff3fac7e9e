/*
 * Edits an existing billing address or creates a new one for a payment profile, starting from the
 * optional Address argument. The chosen country's code is kept in the country field's tag, not its
 * text: setLocale, the prefill code and the saved-state restore all write it, and the save handler
 * reads it. Save checks the required fields, builds an Address and observes the LiveData returned
 * by the shared view model. Delete first shows a confirmation dialog, and onPrimaryClick runs the
 * actual call when the user confirms.
 */
package com.cynenix.pay.screens.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import com.google.android.material.textfield.TextInputLayout
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.pay.Address
import com.cynenix.pay.R
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.afterTextChange
import com.cynenix.theme.findParent
import com.cynenix.theme.selectcountry.SelectCountryActivity
import com.cynenix.tools.Resource.Status
import com.cynenix.utils.requireAppCompatActivity
import dagger.android.support.DaggerFragment
import kotlinx.android.synthetic.main.pay_fragment_payment_data_address.*
import java.util.Locale
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

/**
 * Request code that links the SelectCountryActivity launch to the matching branch in
 * onActivityResult.
 */
private const val REQUEST_COUNTRY = 291

class PaymentAddressFragment : DaggerFragment(), ThemeDialogClickListener {
    companion object {
        /**
         * Both values go into the arguments bundle, and the address is read back with
         * getParcelable. A null paymentProfileId is accepted here, but onViewCreated and
         * onPrimaryClick throw when it is missing.
         */
        fun instance(paymentProfileId: String?, address: Address?): PaymentAddressFragment {
            return PaymentAddressFragment().apply {
                arguments = bundleOf(
                        "payment_profile_id" to paymentProfileId,
                        "address" to address
                )
            }
        }

    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the host activity, so any screen that asks that activity for PaymentDataViewModel
     * gets this same instance. NONE skips locking because it is only touched from main-thread
     * callbacks.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(PaymentDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transitions are set before super.onCreate so they are already in place when the
        // shared-element animation starts.
        sharedElementEnterTransition = ChangeBounds()
        sharedElementReturnTransition = ChangeBounds()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pay_fragment_payment_data_address, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_COUNTRY -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // Only RESULT_OK for the country request is handled, and the returned Locale
                    // fills in both the field text and its tag. Any other result code for
                    // REQUEST_COUNTRY is ignored.
                    setLocale(data?.getSerializableExtra("result_locale") as Locale)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view check is needed because the synthetic field lookup needs an existing view. The
        // country code is saved by hand because Android does not keep a view's tag across
        // recreation.
        if (view != null) outState.putString("country_code", countryTextField.tag?.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val address = arguments?.getParcelable<Address>("address")

        // The delete button is shown only when an existing address is being edited.
        delete.isVisible = address != null

        if (address == null) companyTextField.requestFocus()

        companyTextField.setText(address?.company)
        nameTextField.setText(address?.firstName)
        surnameTextField.setText(address?.lastName)
        addressTextField.setText(address?.streetAddress)
        zipCodeTextField.setText(address?.postalCode)
        cityTextField.setText(address?.locality)

        if (address != null) {
            // The tag keeps the raw country code, for example "DE", and the save handler sends it
            // as is. The text only shows a display name.
            countryTextField.setText(Locale(Locale.getDefault().displayLanguage, address.countryCode).displayCountry)
            countryTextField.tag = address.countryCode
        } else {
            // A new address starts with the country of the device's default locale.
            setLocale(Locale.getDefault())
        }
        // This runs after the prefill, so a country picked before recreation replaces the
        // argument's code in the tag.
        savedInstanceState?.getString("country_code")?.let { countryTextField.tag = it }

        // This check runs only after the fields have been filled, so a missing id fails after the
        // prefill.
        val paymentProfileId = arguments?.getString("payment_profile_id")
                ?: throw IllegalArgumentException("Payment profile id must not be null")

        payFragmentToolbar.setupToolbar(requireAppCompatActivity())
        payFragmentToolbar.setNavigationIcon(R.drawable.theme_ic_close)
        payFragmentToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        saveButton.setOnClickListener {
            if (!validateTextFields()) return@setOnClickListener

            // The country is taken from the tag, not the visible text. The positions passed as
            // null are not set by this form.
            val addressToSave = Address(
                    null,
                    nameTextField.text?.toString(),
                    surnameTextField.text?.toString(),
                    companyTextField.text?.toString(),
                    addressTextField.text?.toString(),
                    null,
                    cityTextField.text?.toString(),
                    zipCodeTextField.text?.toString(),
                    countryTextField.tag?.toString(),
                    null
            )

            // Each click starts a new call with its own observer, tied to the view lifecycle. On
            // success the screen closes through back navigation, and LOADING changes nothing.
            viewModel.updateOrCreateAddress(paymentProfileId, addressToSave)
                    .observe(viewLifecycleOwner, Observer { resource ->
                        when (resource.status) {
                            Status.SUCCESS -> {
                                requireActivity().onBackPressed()
                            }
                            Status.ERROR -> {
                                // Show the API's postal code error if there is one, else a generic message
                                val errorMessage =
                                        (resource.cause as? CynenixApiException)?.apiError
                                                ?.errors
                                                ?.find {
                                                    // Only the first API error whose source field is
                                                    // exactly "postalCode" is used. If the cause is not
                                                    // a CynenixApiException, no entry matches, or the
                                                    // message is null, the generic string is shown
                                                    // instead.
                                                    it.source?.field == "postalCode"
                                                }?.message
                                                ?: getString(R.string.pay_failed_to_update_address)
                                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                            }
                            Status.LOADING -> Unit
                        }
                    })
        }

        countryTextField.setOnClickListener {
            // The picked country comes back through onActivityResult under REQUEST_COUNTRY.
            SelectCountryActivity.start(this, REQUEST_COUNTRY)
        }
        delete.setOnClickListener {
            deleteAddress()
        }

        // Typing clears the error shown for a required field. Company and country are not
        // validated, so they have no such listener.
        nameTextField.addTextChangedListener(afterTextChange(nameTextField) { editText, _ ->
            resetErrorOnChange(editText)
        })

        surnameTextField.addTextChangedListener(afterTextChange(surnameTextField) { editText, _ ->
            resetErrorOnChange(editText)
        })

        addressTextField.addTextChangedListener(afterTextChange(addressTextField) { editText, _ ->
            resetErrorOnChange(editText)
        })

        zipCodeTextField.addTextChangedListener(afterTextChange(zipCodeTextField) { editText, _ ->
            resetErrorOnChange(editText)
        })

        cityTextField.addTextChangedListener(afterTextChange(cityTextField) { editText, _ ->
            resetErrorOnChange(editText)
        })
    }

    /**
     * Sets the country field's text to the locale's display name and its tag to locale.country.
     * That tag value is what the save handler sends.
     */
    fun setLocale(locale: Locale) {
        countryTextField.setText(locale.displayCountry)
        countryTextField.tag = locale.country
    }

    private fun deleteAddress() {
        // Only asks for confirmation. The delete itself starts in onPrimaryClick when the user
        // presses the primary button.
        val dialog = ThemeDialogFragment.createInstance(
                getString(R.string.pay_profile_edit_label_delete),
                getString(R.string.pay_confirm_address_delete),
                getString(R.string.pay_profile_edit_label_delete),
                getString(R.string.pay_cancel),
                null,
                "delete_dialog")

        dialog.show(childFragmentManager, "delete_dialog")
    }

    /**
     * The dialog tag is not checked, since the delete confirmation is the only dialog this
     * fragment shows. A success closes the screen, and an error shows a fixed message.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        val paymentProfileId = arguments?.getString("payment_profile_id")
                ?: throw IllegalArgumentException("Payment profile id must not be null")
        viewModel.deleteAddress(paymentProfileId).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> requireActivity().onBackPressed()
                Status.ERROR -> {
                    Toast.makeText(requireContext(), getString(R.string.pay_failed_to_delete_address), Toast.LENGTH_SHORT).show()
                }
                Status.LOADING -> Unit
            }
        })
    }

    /**
     * The other dialog actions change nothing in this fragment.
     */
    override fun onSecondaryClick(tag: String?) = Unit

    override fun onDialogCancel(tag: String?) = Unit

    override fun onTernaryClick(tag: String?) = Unit

    /**
     * Clears the error on the TextInputLayout found by findParent, only if an error is set. If no
     * layout is found, nothing happens.
     */
    private fun resetErrorOnChange(editText: EditText) =
            editText.findParent(TextInputLayout::class.java)?.let {
                if (it.error != null) it.error = null
            }

    /**
     * All five checks always run, so every empty field is marked at once. Text made only of
     * whitespace counts as empty. For example, name "  " and city "" both get the error, and the
     * method returns false.
     */
    private fun validateTextFields(): Boolean {

        var isInputTextValid = true
        val emptyErrorMessage = getString(R.string.pay_profileaddress_edit_label_error_empty)

        if (nameTextField.text.isNullOrBlank()) {
            nameTextFieldLayout.error = emptyErrorMessage
            isInputTextValid = false
        }

        if (surnameTextField.text.isNullOrBlank()) {
            surnameTextFieldLayout.error = emptyErrorMessage
            isInputTextValid = false
        }
        if (addressTextField.text.isNullOrBlank()) {
            addressTextFieldLayout.error = emptyErrorMessage
            isInputTextValid = false
        }
        if (cityTextField.text.isNullOrBlank()) {
            cityTextFieldLayout.error = emptyErrorMessage
            isInputTextValid = false
        }
        if (zipCodeTextField.text.isNullOrBlank()) {
            zipCodeTextFieldLayout.error = emptyErrorMessage
            isInputTextValid = false
        }

        return isInputTextValid
    }

}
