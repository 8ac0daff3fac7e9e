package com.cynenix.pay.screens

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.layOut
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.pay.R
import com.cynenix.pay.screens.list.PaymentDataDetailFragment
import com.cynenix.pay.screens.list.PaymentDataListFragment
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.tools.Resource

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J53: one payment method's details, its discount balances, its use for discounts and its deletion.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class PaymentMethodDetailTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    @After
    fun tearDown() = app.stop()

    private fun openDetail(): Pair<PaymentProfileListActivity, PaymentDataDetailFragment> {
        val activity = Robolectric.buildActivity(PaymentProfileListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.paymentProfiles)
        waitFor { list.adapter?.itemCount == 1 }
        layOut(list)
        list.getChildAt(0).performClick()
        val payFragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        waitFor { payFragment.childFragmentManager.findFragmentByTag("payment_data_detail")?.view != null }
        return activity to payFragment.childFragmentManager.findFragmentByTag("payment_data_detail") as PaymentDataDetailFragment
    }

    @Test
    fun methodUsedForDiscountsShowsTheBalancesAndCanBeTurnedOff() {
        val id = app.pay.addProfile(app.user, "CreditCard", "Visa", "ending in 1111", discountable = true)
        app.pay.addDiscount(app.user, "10 rides", "10", "rides", "31.12.2030")

        val (_, detail) = openDetail()
        val view = detail.requireView()
        assertEquals("Visa", view.findViewById<ThemeMultiLineListItem>(R.id.profileCard).primaryText)
        val balances = view.findViewById<RecyclerView>(R.id.discountBalances)
        waitFor { balances.adapter?.itemCount == 1 && balances.visibility == View.VISIBLE }
        layOut(balances)
        assertEquals("10 rides", balances.getChildAt(0).findViewById<ThemeMultiLineListItem>(R.id.discountItem).primaryText)

        waitFor { detail.viewModel.paymentProfile.value?.status == Resource.Status.SUCCESS }
        val budget = view.findViewById<SwitchCompat>(R.id.budgetSwitch)
        assertTrue(budget.isChecked)
        budget.performClick()
        waitFor { !app.pay.profiles(app.user).single { it.id == id }.discountable }
        assertEquals(View.GONE, balances.visibility)
    }

    @Test
    fun deletingTheMethodRemovesItAndGoesBackToTheList() {
        app.pay.addProfile(app.user, "PayPal", "PayPal", "ada@example.org")

        val (activity, detail) = openDetail()
        detail.requireView().findViewById<View>(R.id.payFragmentDelete).performClick()
        waitFor { detail.childFragmentManager.findFragmentByTag("delete_dialog")?.view != null }
        (detail.childFragmentManager.findFragmentByTag("delete_dialog") as DialogFragment).requireView()
            .findViewById<View>(com.cynenix.theme.R.id.primaryButton).performClick()

        waitFor { app.pay.profiles(app.user).isEmpty() }
        val payFragment: Fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        waitFor { payFragment.childFragmentManager.findFragmentById(R.id.fragmentHolder) is PaymentDataListFragment }
        assertFalse(detail.isAdded)
    }
}
