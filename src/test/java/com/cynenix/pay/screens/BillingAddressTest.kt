package com.cynenix.pay.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.layOut
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.pay.R
import com.cynenix.pay.screens.list.PaymentAddressActivity
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.theme.selectcountry.SelectCountryActivity

import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * J54: the billing address of a payment method: created with a country from the picker, refused
 * for a postal code the country doesn't have, checked for its required fields, and deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class BillingAddressTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()
    private lateinit var profileId: String

    @After
    fun tearDown() = app.stop()

    /** The address form as the payment method's details open it. */
    private fun openAddressForm(): PaymentAddressActivity {
        val list = Robolectric.buildActivity(PaymentProfileListActivity::class.java).setup().get()
        val profiles = list.findViewById<RecyclerView>(R.id.paymentProfiles)
        waitFor { profiles.adapter?.itemCount == 1 }
        layOut(profiles)
        profiles.getChildAt(0).performClick()
        val payFragment = list.supportFragmentManager.findFragmentById(R.id.container)!!
        waitFor { payFragment.childFragmentManager.findFragmentByTag("payment_data_detail")?.view != null }
        payFragment.childFragmentManager.findFragmentByTag("payment_data_detail")!!.requireView()
            .findViewById<View>(R.id.editAddress).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(PaymentAddressActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PaymentAddressActivity::class.java, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.fillInGermanAddress(postalCode: String) {
        type(R.id.nameTextField, "Ada")
        type(R.id.surnameTextField, "Lovelace")
        type(R.id.addressTextField, "Kaiserstraße 1")
        type(R.id.zipCodeTextField, postalCode)
        type(R.id.cityTextField, "Karlsruhe")
        findViewById<View>(R.id.countryTextField).performClick()
        val picker = shadowOf(this).nextStartedActivity
        assertEquals(SelectCountryActivity::class.java.name, picker.component!!.className)
        shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("result_locale", Locale("", "DE")))
    }

    @Test
    fun newAddressWithPickedCountryIsSetOnTheMethod() {
        profileId = app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()

        form.fillInGermanAddress("76133")
        form.findViewById<View>(R.id.saveButton).performClick()

        waitFor { form.isFinishing }
        val profile = app.pay.profiles(app.user).single()
        assertTrue(profile.addressId != null)
        val paymentData = app.paySdk.getPaymentData().blockingGet()
        assertEquals(listOf("Ada Lovelace", "Kaiserstraße 1", "76133 Karlsruhe", "Germany"),
            paymentData.paymentProfiles.single().address!!.lines)
        assertEquals("DE", paymentData.paymentProfiles.single().address!!.countryCode)
    }

    @Test
    fun postalCodeTheCountryDoesNotHaveShowsTheServersReason() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()

        form.fillInGermanAddress("7613")
        form.findViewById<View>(R.id.saveButton).performClick()

        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("This is not a postal code of Germany", ShadowToast.getTextOfLatestToast())
        assertNull(app.pay.profiles(app.user).single().addressId)
    }

    @Test
    fun emptyOrBlankRequiredFieldsAreMarkedAndNothingIsSent() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()
        form.type(R.id.nameTextField, "   ")
        form.type(R.id.cityTextField, "Karlsruhe")

        form.findViewById<View>(R.id.saveButton).performClick()

        val errors = listOf(R.id.nameTextFieldLayout, R.id.surnameTextFieldLayout, R.id.addressTextFieldLayout,
            R.id.zipCodeTextFieldLayout, R.id.cityTextFieldLayout).map { form.findViewById<TextInputLayout>(it).error != null }
        assertEquals(listOf(true, true, true, true, false), errors)
        assertTrue(!form.isFinishing)
        // typing into a marked field clears its mark
        form.type(R.id.nameTextField, "Ada")
        assertNull(form.findViewById<TextInputLayout>(R.id.nameTextFieldLayout).error)
    }

    @Test
    fun deletingTheAddressTakesItOffTheMethod() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()
        form.fillInGermanAddress("76133")
        form.findViewById<View>(R.id.saveButton).performClick()
        waitFor { app.pay.profiles(app.user).single().addressId != null }

        val edit = openAddressForm()
        assertEquals("Kaiserstraße 1", edit.findViewById<EditText>(R.id.addressTextField).text.toString())
        edit.findViewById<View>(R.id.delete).performClick()
        val fragment = edit.supportFragmentManager.findFragmentByTag("payment_address")!!
        waitFor { fragment.childFragmentManager.findFragmentByTag("delete_dialog")?.view != null }
        (fragment.childFragmentManager.findFragmentByTag("delete_dialog") as DialogFragment).requireView()
            .findViewById<View>(com.cynenix.theme.R.id.primaryButton).performClick()

        waitFor { app.pay.profiles(app.user).single().addressId == null }
        waitFor { edit.isFinishing }
    }
}
