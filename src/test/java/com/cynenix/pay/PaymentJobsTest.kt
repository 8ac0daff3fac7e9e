/*
 * Drives the app's payment methods screens from a signed-in start, under Robolectric. Each test
 * gets a fresh PayUserApp, begun before it and ended after it. A test seeds the pay area with
 * profiles or discounts, reaches a screen through PayUserApp's navigation (the Account tab, the
 * add sheet, a link), types and taps, then checks the views, the toasts and the pay area's
 * profiles. Background work only shows once the main looper runs, so every check that follows a
 * tap goes through await or waitFor, which idle the looper until the condition holds or time runs
 * out.
 */
package com.cynenix.pay

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.ThreeDSecureActivity
import com.cynenix.kvv.KvvApplication
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.pay.PayUserApp.Companion.await
import com.cynenix.pay.PayUserApp.Companion.layOut
import com.cynenix.pay.PayUserApp.Companion.waitFor
import com.cynenix.pay.screens.create.PayPalLoadingActivity
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.pay.screens.list.PaymentAddressActivity
import com.cynenix.pay.screens.list.PaymentDataDetailFragment
import com.cynenix.pay.screens.list.PaymentDataListFragment
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeValidUntilInput
import com.google.android.material.textfield.TextInputLayout
import io.card.payment.CardIOActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast
import java.util.GregorianCalendar

/**
 * The payment methods from the app's start, signed in: the list, adding a card or PayPal
 * (the providers' stand-ins leave both unpaid), one method's details and deletion, its
 * billing address with the country picker; the card form's and the address's rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class PaymentJobsTest {

    /**
     * JUnit makes a new instance for each test method, so every test has its own BackendServer and
     * user.
     */
    private val app = PayUserApp()

    @Before
    fun start() {
        // begin registers the user, stores the tokens in the Android account and starts the
        // launcher's activity; app.main and app.user only exist after it.
        app.begin()
    }

    /**
     * Pairs the begin above by ending the app process with the same backend.
     */
    @After
    fun stop() = app.end()

    /**
     * setText runs the field's text watchers as typing does, which the address test relies on when
     * it clears a field's mark.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Waits for the adapter to hold count items, then lays the list out so that the rows exist as
     * child views; only rows that fit on 1080x1920 are returned.
     */
    private fun rows(list: Fragment, count: Int): List<View> {
        val profiles = list.requireView().findViewById<RecyclerView>(R.id.paymentProfiles)
        waitFor("$count methods") { profiles.adapter?.itemCount == count }
        layOut(profiles)
        return (0 until profiles.childCount).map { profiles.getChildAt(it) }
    }

    /** The details of the one saved method, tapped in the list. */
    private fun openDetail(list: Fragment): PaymentDataDetailFragment {
        // single throws unless exactly one row is shown, so callers seed one method.
        app.tap(rows(list, 1).single())
        return await("the details") {
            // The detail is added to the list's parent fragment under the tag, not to the list
            // itself; a fragment that has no view yet is not accepted.
            list.requireParentFragment().childFragmentManager.findFragmentByTag("payment_data_detail")?.takeIf { it.view != null }
        } as PaymentDataDetailFragment
    }

    @Test
    fun j51SavedMethodsAreListed() {
        // The expected order below is the order in which the profiles are added here.
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        app.pay.addProfile(app.user, "PayPal", "PayPal", "ada@example.org")

        val rows = rows(app.openPaymentMethods(), 2).map { it.findViewById<ThemeMultiLineListItem>(R.id.listItem) }

        assertEquals(listOf("Visa", "PayPal"), rows.map { it.primaryText })
        assertEquals(listOf("ending in 1111", "ada@example.org"), rows.map { it.secondaryText })
    }

    @Test
    fun j52CardEndsInTheCancelledChallengeAndPayPalUnpaid() {
        // addPayment taps the empty list's add button, so it needs a user without methods.
        val form = app.addPayment<PaymentCreateProfileActivity>(R.id.creditcard)
        app.tap(form.findViewById(R.id.scanContainer))
        // Only the intent for card.io is checked; nothing is started from it.
        assertEquals(CardIOActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // card.io's result (its CreditCard) can't be loaded under Robolectric: the card is typed
        form.type(R.id.ccNumber, "4111111111111111")
        // GregorianCalendar counts months from zero, so 11 is December: the card expires in
        // December 2031.
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(GregorianCalendar(2031, 11, 1).time)
        form.type(R.id.ccCVC, "123")
        form.type(R.id.ccOwner, "Ada Lovelace")
        app.tap(form.findViewById(R.id.toolbarSave))

        // nextStartedActivity takes the intent off the form's queue, so intents for other
        // activities are dropped while polling.
        val challenge = await("the 3-D Secure challenge") {
            shadowOf(form).nextStartedActivity?.takeIf { it.component?.className == ThreeDSecureActivity::class.java.name }
        }
        // Built from the form's own intent, the challenge activity finishes at once, and its code
        // and data are handed to the form as the system hands back a result.
        val challengeScreen = Robolectric.buildActivity(ThreeDSecureActivity::class.java, challenge).setup().get()
        assertTrue(challengeScreen.isFinishing)
        shadowOf(form).receiveResult(challenge, shadowOf(challengeScreen).resultCode, shadowOf(challengeScreen).resultIntent)
        // The loader going away marks the form's handling of the challenge's result as done.
        waitFor("the form's end of loading") { form.findViewById<View>(R.id.loader).visibility == View.GONE }
        // a cancel shows no error message
        assertNull(ShadowToast.getTextOfLatestToast())

        // Closes the card form before the add sheet is used again from main.
        form.finish()
        val payPal = app.addPayment<PayPalLoadingActivity>(R.id.paypal)
        waitFor("PayPal's end") { payPal.isFinishing }
        // PayPal ends with the generic error toast, and neither flow saved a method.
        assertEquals(payPal.getString(R.string.pay_profile_show_label_error), ShadowToast.getTextOfLatestToast())
        assertTrue(app.pay.profiles(app.user).isEmpty())
    }

    @Test
    fun j52TheCardRequestEndsWithTheFormThatTurnsDuringTheChallenge() {
        // A second form is built from the started intent so that the test holds its controller and
        // can recreate it.
        val screen = Robolectric.buildActivity(PaymentCreateProfileActivity::class.java,
            app.addPayment<PaymentCreateProfileActivity>(R.id.creditcard).intent).setup()
        val form = screen.get()
        form.type(R.id.ccNumber, "4111111111111111")
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(GregorianCalendar(2031, 11, 1).time)
        form.type(R.id.ccCVC, "123")
        form.type(R.id.ccOwner, "Ada Lovelace")
        app.tap(form.findViewById(R.id.toolbarSave))
        await("the 3-D Secure challenge") {
            shadowOf(form).nextStartedActivity?.takeIf { it.component?.className == ThreeDSecureActivity::class.java.name }
        }
        // single fails unless the form hosts exactly one provider fragment.
        val provider = form.supportFragmentManager.fragments.filterIsInstance<BraintreeFragment>().single()

        // the screen turns while the request waits for the challenge: the old form is destroyed
        screen.recreate()

        // its request is disposed: the provider no longer calls it back
        assertTrue(provider.listeners.isEmpty())
    }

    @Test
    fun cardFormRefusesExpiryThisMonthShortNumberShortCodeAndNoHolderBeforeTheProvider() {
        val form = app.addPayment<PaymentCreateProfileActivity>(R.id.creditcard)
        // Twelve digits, a two-digit code, a holder of only a space and an expiry in the current
        // month (Date() is now) each break one rule.
        form.type(R.id.ccNumber, "411111111111")
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(java.util.Date())
        form.type(R.id.ccCVC, "12")
        form.type(R.id.ccOwner, " ")

        app.tap(form.findViewById(R.id.toolbarSave))

        // Errors are read in the order number, code, holder; the expiry's error sits on the
        // TextInputLayout inside ThemeValidUntilInput.
        val errors = listOf(R.id.ccNumberWrapper, R.id.ccCVCWrapper, R.id.ccOwnerWrapper)
            .map { form.findViewById<TextInputLayout>(it).error?.toString() }
        assertEquals(listOf(R.string.pay_creditcard_add_label_error_invalid_creditcard, R.string.pay_creditcard_add_label_error_invalid_cvc,
            R.string.pay_creditcard_add_label_error_invalid_owner).map { form.getString(it) }, errors)
        assertEquals(form.getString(R.string.pay_creditcard_add_label_error_invalid_expirydate),
            form.findViewById<ThemeValidUntilInput>(R.id.ccValid).findViewById<TextInputLayout>(com.cynenix.theme.R.id.textInputWrapper).error)
        // nothing went to the provider
        assertEquals(View.GONE, form.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun j53DetailsShowTheDiscountsWhichCanBeTurnedOffAndTheMethodIsDeleted() {
        // discountable = true is why the switch below is expected to come up checked.
        val id = app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111", discountable = true)
        app.pay.addDiscount(app.user, "10 rides", "10", "rides", "31.12.2030")

        val list = app.openPaymentMethods()
        val detail = openDetail(list)
        val view = detail.requireView()
        assertEquals("Visa", view.findViewById<ThemeMultiLineListItem>(R.id.profileCard).primaryText)
        val balances = view.findViewById<RecyclerView>(R.id.discountBalances)
        waitFor("the balances") { balances.adapter?.itemCount == 1 && balances.visibility == View.VISIBLE }
        layOut(balances)
        assertEquals("10 rides", balances.getChildAt(0).findViewById<ThemeMultiLineListItem>(R.id.discountItem).primaryText)

        val budget = view.findViewById<SwitchCompat>(R.id.budgetSwitch)
        waitFor("the method's use for discounts") { budget.isChecked }
        app.tap(budget)
        // The backend's profile with this id must lose discountable; the balances are hidden only
        // after that.
        waitFor("discounts off") { !app.pay.profiles(app.user).single { it.id == id }.discountable }
        assertEquals(View.GONE, balances.visibility)

        app.tap(view.findViewById(R.id.payFragmentDelete))
        // A view on the dialog fragment means it is shown, so its primary button can be tapped.
        val dialog = await("the delete dialog") { (detail.childFragmentManager.findFragmentByTag("delete_dialog") as? DialogFragment)?.view }
        app.tap(dialog.findViewById(com.cynenix.theme.R.id.primaryButton))
        waitFor("the deletion") { app.pay.profiles(app.user).isEmpty() }
        val payment = list.requireParentFragment()
        // After deletion the parent's holder shows the list again, and the detail is no longer
        // added.
        waitFor("the list again") { payment.childFragmentManager.findFragmentById(R.id.fragmentHolder) is PaymentDataListFragment }
        assertFalse(detail.isAdded)
    }

    /** The add_payment_data link's payment methods, the one method's details and its address form. */
    private fun openAddressForm(): PaymentAddressActivity {
        // The link starts another BottomNavigationActivity whose current screen is the payment
        // methods.
        val linked = app.open<BottomNavigationActivity>("wl.kvv://add_payment_data")
        val payment = await("the linked payment methods") { linked.navigationManager.current()?.takeIf { it.view != null } }
        val list = await("the list") { payment.childFragmentManager.findFragmentByTag("payment_data_list")?.takeIf { it.view != null } }
        // The edit button starts PaymentAddressActivity from the linked activity, which next takes
        // from its started intents.
        app.tap(openDetail(list).requireView().findViewById(R.id.editAddress))
        return app.next(linked)
    }

    private fun PaymentAddressActivity.fillInGermanAddress(postalCode: String) {
        type(R.id.nameTextField, "Ada")
        type(R.id.surnameTextField, "Lovelace")
        type(R.id.addressTextField, "Kaiserstraße 1")
        type(R.id.zipCodeTextField, postalCode)
        type(R.id.cityTextField, "Karlsruhe")
        // The tap starts the country picker, which pickCountry runs and answers with DE.
        app.tap(findViewById(R.id.countryTextField))
        app.pickCountry(this, "DE")
    }

    @Test
    fun j54AddressWithThePickedCountryIsSetOnTheMethodAndDeleted() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()
        form.fillInGermanAddress("76133")
        app.tap(form.findViewById(R.id.saveButton))

        waitFor("the saved address") { form.isFinishing }
        // Read through the app's PaySdk, so the check covers what the app gets back and not only
        // what the backend stored.
        val saved = app.paySdk.getPaymentData().blockingGet().paymentProfiles.single().address!!
        assertEquals(listOf("Ada Lovelace", "Kaiserstraße 1", "76133 Karlsruhe", "Germany"), saved.lines)
        assertEquals("DE", saved.countryCode)

        // Opening the form again shows the saved address filled in.
        val edit = openAddressForm()
        assertEquals("Kaiserstraße 1", edit.findViewById<EditText>(R.id.addressTextField).text.toString())
        app.tap(edit.findViewById(R.id.delete))
        val fragment = edit.supportFragmentManager.findFragmentByTag("payment_address")!!
        val dialog = await("the delete dialog") { (fragment.childFragmentManager.findFragmentByTag("delete_dialog") as? DialogFragment)?.view }
        app.tap(dialog.findViewById(com.cynenix.theme.R.id.primaryButton))
        // Deleting both clears the profile's address at the backend and finishes the form.
        waitFor("the address's deletion") { app.pay.profiles(app.user).single().addressId == null && edit.isFinishing }
    }

    @Test
    fun j54TheCountryPickedBeforeTheScreenTurnsIsTheOneSaved() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val screen = Robolectric.buildActivity(PaymentAddressActivity::class.java, openAddressForm().intent).setup()
        screen.get().fillInGermanAddress("76133")
        // the screen turns: the activity is made anew from its saved state
        val form = screen.recreate().get()
        app.tap(form.findViewById(R.id.saveButton))

        waitFor("the saved address") { form.isFinishing }
        assertEquals("DE", app.paySdk.getPaymentData().blockingGet().paymentProfiles.single().address!!.countryCode)
    }

    @Test
    fun addressWithBlankRequiredFieldsIsMarkedAndOneWithAPostalCodeTheCountryLacksIsRefused() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        val form = openAddressForm()
        // Only whitespace in the name is expected to count as blank, while the city is filled, so
        // only the city stays unmarked.
        form.type(R.id.nameTextField, "   ")
        form.type(R.id.cityTextField, "Karlsruhe")
        app.tap(form.findViewById(R.id.saveButton))

        val marked = listOf(R.id.nameTextFieldLayout, R.id.surnameTextFieldLayout, R.id.addressTextFieldLayout,
            R.id.zipCodeTextFieldLayout, R.id.cityTextFieldLayout).map { form.findViewById<TextInputLayout>(it).error != null }
        assertEquals(listOf(true, true, true, true, false), marked)
        assertFalse(form.isFinishing)
        // typing into a marked field clears its mark
        form.type(R.id.nameTextField, "Ada")
        assertNull(form.findViewById<TextInputLayout>(R.id.nameTextFieldLayout).error)

        // The four-digit postal code passes the form's own checks and is refused by the backend,
        // whose reason shows as the toast.
        form.fillInGermanAddress("7613")
        app.tap(form.findViewById(R.id.saveButton))
        // Any toast ends the wait; its text is checked next.
        waitFor("the server's reason") { ShadowToast.getLatestToast() != null }
        assertEquals("This is not a postal code of Germany", ShadowToast.getTextOfLatestToast())
        assertNull(app.pay.profiles(app.user).single().addressId)
    }
}
