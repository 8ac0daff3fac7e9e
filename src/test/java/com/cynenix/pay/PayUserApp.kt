package com.cynenix.pay

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.kvv.AppProcess
import com.cynenix.mobility.screens.account.AccountFragment
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.pay.screens.list.PaymentDataViewModel
import com.cynenix.stubs.backend.Accounts
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app as the pay and user tests meet it: started as the launcher starts it (KvvApplication,
 * BottomNavigationActivity) with a user signed in to the backend stand-in, its screens reached as
 * a user reaches them and injected by the app's component.
 */
class PayUserApp {

    val backend = BackendServer()
    val pay: PayArea get() = backend.area()
    lateinit var application: Application
    lateinit var user: Accounts.User

    /** The main screen, opened from the launcher. */
    lateinit var main: BottomNavigationActivity

    fun begin(email: String = "ada@example.org"): PayUserApp {
        // The connections that HttpURLConnection (the payment provider's client) kept alive for an
        // earlier start of the app end with its process on a device; here they stay in the JVM and
        // lead to that start's stopped backend.
        val kept = Class.forName("sun.net.www.http.HttpClient").getDeclaredField("kac")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        (unsafe.getObject(unsafe.staticFieldBase(kept), unsafe.staticFieldOffset(kept)) as MutableMap<*, *>).clear()
        AppProcess.begin(backend)
        application = RuntimeEnvironment.getApplication()
        user = backend.accounts.register(email)
        val credentials = backend.accounts.credentials(user)
        val accountType = application.getString(com.cynenix.network.R.string.com_cynenix_auth_ACCOUNT_TYPE)
        val account = Account(email, accountType)
        AccountManager.get(application).apply {
            addAccountExplicitly(account, null, null)
            setUserData(account, "user_id", user.id)
            setUserData(account, "email", email)
        }
        AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
        AndroidCredentialStorage(application).storeCredentials(
            account, CynenixAccountAuthenticator.createTokenType(application),
            AndroidCredentials(
                credentials.getValue("access_token") as String,
                mapOf(
                    "token_validity" to (System.currentTimeMillis() + 3_600_000).toString(),
                    "refresh_token" to credentials.getValue("refresh_token") as String
                )
            )
        )
        // the system's chooser, in which the user picks an app such as the mail app
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(chooser)
            addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        main = start(requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName)))
        return this
    }

    fun end() = AppProcess.end(backend)

    /** The component's PaySdk, as the payment screens' view model holds it. */
    val paySdk: PaySdk
        get() = ViewModelProvider(ViewModelStore(), main.viewModelFactory).get(PaymentDataViewModel::class.java).paySdk

    /** Starts the activity of the manifest that [intent] resolves to, as the system does. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> start(intent: Intent): A {
        val name = requireNotNull(application.packageManager.resolveActivity(intent, 0)) { "no activity for $intent" }.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get() as A
    }

    /** Opens [link] as the system opens the app's links. */
    fun <A : Activity> open(link: String): A = start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** Starts the activity that [from] asked for last. */
    fun <A : Activity> next(from: Activity): A = start(requireNotNull(shadowOf(from).nextStartedActivity) { "nothing started" })

    /** Taps the Account tab's entry [label] and gives the screen it pushed. */
    fun openAccountEntry(label: Int): Fragment {
        main.findViewById<BottomNavigationView>(com.cynenix.R.id.bottomNavigation).selectedItemId = com.cynenix.R.id.mobility_nav_account
        idle()
        val account = fragments(main).filterIsInstance<AccountFragment>().single()
        val list = account.requireView().findViewById<RecyclerView>(com.cynenix.R.id.recyclerView)
        val title = application.getString(label)
        val row = await("the entry $title") {
            layOut(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as? ThemeOneLineListItem)?.primaryText == title }
        }
        tap(row)
        return await("the entry's screen") { main.navigationManager.current()?.takeIf { it !is AccountFragment && it.view != null } }
    }

    /** The payment methods from the Account tab's payment entry: the list's screen, loaded. */
    fun openPaymentMethods(): Fragment {
        val payment = openAccountEntry(com.cynenix.R.string.mobility_account_payment_data_label)
        return await("the payment methods") {
            payment.childFragmentManager.findFragmentByTag("payment_data_list")?.takeIf {
                it.view?.findViewById<View>(R.id.paymentProfiles)?.visibility == View.VISIBLE ||
                    it.view?.findViewById<View>(R.id.emptyViewContainer)?.visibility == View.VISIBLE
            }
        }
    }

    /** "Add" on the (empty) payment methods, then the bottom sheet's row [row]: the screen it opens. */
    fun <A : Activity> addPayment(row: Int): A {
        val list = openPaymentMethods()
        tap(list.requireView().findViewById<View>(R.id.emptyView).findViewById(com.cynenix.theme.R.id.primaryButton))
        val sheet = await("the add sheet") { list.childFragmentManager.findFragmentByTag("AddPaymentBottomSheetDialogFragment")?.view }
        tap(sheet.findViewById(row))
        return next(main)
    }

    /** Taps the country [code] in the country picker that [from] started, and hands its choice back. */
    fun pickCountry(from: Activity, code: String) {
        val request = requireNotNull(shadowOf(from).nextStartedActivity)
        val picker = start<Activity>(request)
        val list = picker.findViewById<RecyclerView>(com.cynenix.theme.R.id.payActivitySelectCountryRecyclerView)
        val row = await("the country $code") {
            layOut(list)
            list.findViewHolderForItemId(code.hashCode().toLong())?.itemView.also { if (it == null) list.scrollBy(0, 1500) }
        }
        row.performClick()
        check(picker.isFinishing)
        shadowOf(from).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    /** A tap on [view] a moment after the last one (the app drops taps within a moment). */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        view.performClick()
        idle()
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun fragments(activity: FragmentActivity): List<Fragment> = activity.supportFragmentManager.fragments.flatMap { fragments(it) }

        private fun fragments(fragment: Fragment): List<Fragment> =
            listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { fragments(it) }

        /** Lays a list out on a phone-sized screen, so that its rows exist as views. */
        fun layOut(view: View) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, 1080, 1920)
        }

        /** Runs the main thread's work until [value] gives something (background calls reach it through the looper). */
        fun <T : Any> await(what: String = "condition", value: () -> T?): T {
            val deadline = System.currentTimeMillis() + 20_000
            while (true) {
                idle()
                value()?.let { return it }
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
                Thread.sleep(10)
            }
        }

        fun waitFor(what: String = "condition", done: () -> Boolean) {
            await(what) { if (done()) true else null }
        }
    }
}
