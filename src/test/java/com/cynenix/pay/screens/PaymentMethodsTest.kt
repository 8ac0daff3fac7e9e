package com.cynenix.pay.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment

import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.layOut
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.pay.R
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.theme.widget.ThemeMultiLineListItem

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J51: the payment methods screen lists the methods the user saved, from the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class PaymentMethodsTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    @After
    fun tearDown() = app.stop()

    @Test
    fun savedPaymentMethodsAreListed() {
        app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111")
        app.pay.addProfile(app.user, "PayPal", "PayPal", "ada@example.org")

        val activity = Robolectric.buildActivity(PaymentProfileListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.paymentProfiles)
        waitFor { list.adapter?.itemCount == 2 }
        layOut(list)

        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<ThemeMultiLineListItem>(R.id.listItem) }
        assertEquals(listOf("Visa", "PayPal"), rows.map { it.primaryText })
        assertEquals(listOf("ending in 1111", "ada@example.org"), rows.map { it.secondaryText })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyViewContainer).visibility)
    }
}
