package com.cynenix.pay.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

import com.braintreepayments.api.ThreeDSecureActivity
import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.pay.R
import com.cynenix.pay.screens.create.PayPalLoadingActivity
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.theme.widget.ThemeValidUntilInput

import io.card.payment.CardIOActivity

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
 * J52: adding a payment method. The card form and its scan, then the payment provider, whose
 * stand-in leaves every payment unpaid: the card's 3-D Secure challenge is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class AddPaymentMethodTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    @After
    fun tearDown() = app.stop()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun cardGoesToTheProviderWhoseChallengeIsCancelled() {
        val form = Robolectric.buildActivity(PaymentCreateProfileActivity::class.java).setup().get()
        form.findViewById<View>(R.id.scanContainer).performClick()
        val scan = shadowOf(form).nextStartedActivity
        assertEquals(CardIOActivity::class.java.name, scan.component!!.className)
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false))
        // card.io's result (its CreditCard) can't be loaded under Robolectric: the card is typed
        form.type(R.id.ccNumber, "4111111111111111")
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(java.util.GregorianCalendar(2031, 11, 1).time)
        form.type(R.id.ccCVC, "123")
        form.type(R.id.ccOwner, "Ada Lovelace")
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.toolbarSave).visibility)

        form.findViewById<View>(R.id.toolbarSave).performClick()

        waitFor { shadowOf(form).peekNextStartedActivity()?.component?.className == ThreeDSecureActivity::class.java.name }
        val challenge = shadowOf(form).nextStartedActivity
        val challengeScreen = Robolectric.buildActivity(ThreeDSecureActivity::class.java, challenge).setup().get()
        assertTrue(challengeScreen.isFinishing)
        shadowOf(form).receiveResult(challenge, shadowOf(challengeScreen).resultCode, shadowOf(challengeScreen).resultIntent)

        waitFor { form.findViewById<View>(R.id.loader).visibility == View.GONE }
        assertNull(ShadowToast.getLatestToast())
        assertTrue(app.pay.profiles(app.user).isEmpty())
    }

    @Test
    fun cardExpiringThisMonthShortNumberShortCodeAndNoHolderAreRefusedBeforeTheProvider() {
        val form = Robolectric.buildActivity(PaymentCreateProfileActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.toolbarSaveDisabled).visibility)
        form.type(R.id.ccNumber, "411111111111")
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(java.util.Date())
        form.type(R.id.ccCVC, "12")
        form.type(R.id.ccOwner, " ")

        form.findViewById<View>(R.id.toolbarSave).performClick()

        val errors = listOf(R.id.ccNumberWrapper, R.id.ccCVCWrapper, R.id.ccOwnerWrapper)
            .map { form.findViewById<TextInputLayout>(it).error?.toString() }
        assertEquals(listOf(R.string.pay_creditcard_add_label_error_invalid_creditcard, R.string.pay_creditcard_add_label_error_invalid_cvc,
            R.string.pay_creditcard_add_label_error_invalid_owner).map { form.getString(it) }, errors)
        assertEquals(form.getString(R.string.pay_creditcard_add_label_error_invalid_expirydate),
            form.findViewById<ThemeValidUntilInput>(R.id.ccValid).findViewById<TextInputLayout>(com.cynenix.theme.R.id.textInputWrapper).error)
        assertEquals(View.GONE, form.findViewById<View>(R.id.loader).visibility)
        // a card valid until next year passes the date rule
        form.findViewById<ThemeValidUntilInput>(R.id.ccValid).setDate(java.util.GregorianCalendar(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1).time)
        form.type(R.id.ccNumber, "4111111111111111")
        form.type(R.id.ccCVC, "123")
        form.type(R.id.ccOwner, "Ada Lovelace")
        form.findViewById<View>(R.id.toolbarSave).performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun payPalThatTheProviderDoesNotOfferEndsTheScreenUnpaid() {
        val screen = Robolectric.buildActivity(PayPalLoadingActivity::class.java).setup().get()

        waitFor { screen.isFinishing }
        assertEquals(screen.getString(R.string.pay_profile_show_label_error), ShadowToast.getTextOfLatestToast())
        assertTrue(app.pay.profiles(app.user).isEmpty())
    }
}
