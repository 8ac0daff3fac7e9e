package com.cynenix.kvv

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynenix.R
import com.cynenix.account.CynenixAccountManager
import com.cynenix.mobility.screens.login.LoginActivity
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.stubs.backend.Accounts
import com.cynenix.stubs.backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test helper: the app's main screen as a user reaches it, started from the launcher or from the
 * login link of the mail (the e-mail sign-in), with the taps a user makes on it.
 */
class MainScreen(val activity: BottomNavigationActivity) {

    fun tab(id: Int) = apply { activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id; idle() }

    /** Taps the view that shows [text] in [of]'s window. */
    fun tap(text: String, of: Activity = activity) = tap(text) { of.window.decorView }

    /** Taps the view that shows [text] under [root] (a dialog's window, say). */
    fun tap(text: String, root: () -> View) {
        await("\"$text\" on screen") { find(root(), text) != null }
        var view: View = find(root(), text)!!
        while (!view.isClickable) view = view.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    fun fragments(of: FragmentActivity = activity): List<Fragment> = of.supportFragmentManager.fragments.flatMap(::all)

    fun <F : Fragment> fragment(type: Class<F>, of: FragmentActivity = activity): F? =
        fragments(of).filterIsInstance(type).lastOrNull { it.isAdded }

    fun <F : Fragment> awaitFragment(type: Class<F>, of: FragmentActivity = activity): F {
        await(type.simpleName) { fragment(type, of) != null }
        return fragment(type, of)!!
    }

    private fun all(fragment: Fragment): List<Fragment> = listOf(fragment) + fragment.childFragmentManager.fragments.flatMap(::all)

    /** Whether [of] shows [text]. */
    fun shows(text: String, of: Activity = activity) = find(of.window.decorView, text) != null

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper (and lays the screens out) until [done] holds. */
        fun await(what: String, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15_000
            while (!done()) {
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
                idle()
                layOut()
                Thread.sleep(10)
            }
        }

        private val started = linkedMapOf<Activity, ActivityController<out Activity>>()

        /** Every screen of the app goes to the background, then [activity] comes back. */
        fun backgroundAndBack(activity: Activity) {
            started.values.forEach { runCatching { it.pause().stop() } }
            started.getValue(activity).restart().resume()
            idle()
        }

        /** [activity] comes to the front again, as when the screen it started finished. */
        fun back(activity: Activity) {
            started.getValue(activity).pause().resume()
            idle()
        }

        private fun layOut() = started.keys.filter { !it.isFinishing }.forEach {
            val root = it.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 6000)
        }

        /** Starts the activity of the manifest that [intent] resolves to, as the system does. */
        fun start(intent: Intent): Activity {
            val application = RuntimeEnvironment.getApplication()
            val name = requireNotNull(application.packageManager.resolveActivity(intent, 0)).activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
            return controller.get().also { started[it] = controller }
        }

        /** The next activity that [from] started, started as the system would. */
        fun next(from: Activity): Activity = start(requireNotNull(shadowOf(from).nextStartedActivity) { "nothing started" })

        fun launcher(): MainScreen {
            started.clear()
            val application = RuntimeEnvironment.getApplication()
            return MainScreen(start(requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))) as BottomNavigationActivity)
        }

        /**
         * The user of [email] signs in with the e-mail login from the launcher's main screen:
         * the login screen mails the link, whose token the main screen hands to the login screen.
         */
        fun signedIn(backend: BackendServer, email: String = "ada@example.org"): Pair<MainScreen, Accounts.User> {
            launcher()
            val user = backend.accounts.register(email)
            val application = RuntimeEnvironment.getApplication()
            val login = start(Intent(application, LoginActivity::class.java))
            login.findViewById<View>(R.id.sign_with_email).performClick()
            shadowOf(login).receiveResult(
                shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("key-email", email)
            )
            await("the login mail") { backend.accounts.mailedToken(email) != null }
            val main = start(Intent(Intent.ACTION_VIEW, Uri.parse("wl.kvv://login?email_token=" + backend.accounts.mailedToken(email))))
            val tokenLogin = next(main) as LoginActivity
            await("the token login") { tokenLogin.isFinishing }
            back(main)
            check(CynenixAccountManager(application).isLoggedIn())
            return MainScreen(main as BottomNavigationActivity) to user
        }
    }
}
