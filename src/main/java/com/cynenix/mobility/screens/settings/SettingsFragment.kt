/*
 * Settings screen that serves as the view for SettingsPresenter, which drives it by calling back
 * into the overridden view methods. Tapping the PIN reset item asks the presenter to send a reset
 * email and shows progress on that item. Progress clears when the presenter reports the result:
 * success opens a confirmation dialog whose primary button offers an email-client chooser, and
 * failure shows a snackbar. When the presenter enables developer options, the screen shows an
 * environment spinner and a debug tracking entry. Changing the environment is reported to the
 * presenter, and restartApp schedules a relaunch and ends the process.
 */
package com.cynenix.mobility.screens.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.core.view.isVisible

import com.google.android.material.snackbar.Snackbar
import com.cynenix.R
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.settings.consents.SettingsConsentsActivity
import com.cynenix.mobility.tracking.DebugTrackingActivity
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.emailclient.EmailClientChooserDialog
import com.cynenix.utils.doOnSingleClick
import com.cynenix.utils.requireAppCompatActivity

import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : DaggerMVPFragment<SettingsView, SettingsPresenter>(), SettingsView,
    ThemeDialogClickListener {

    // Lazy, so getString only runs once the fragment is attached. The single instance is kept so
    // that onSecondaryClick dismisses the same dialog onPinResetMailSent showed.
    private val themeDialogFragment by lazy {
        ThemeDialogFragment.createInstance(
            getString(R.string.pay_pin_reset_dialog_title),
            getString(R.string.pay_pin_reset_dialog_description),
            getString(R.string.pay_pin_reset_dialog_ok),
            getString(R.string.pay_pin_reset_dialog_cancel)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Clears the progress started in startPinReset before showing the error.
    override fun onPinResetMailFailed() {
        fragmentSettingsListItemPinReset.showProgress = false
        Snackbar.make(
            fragmentSettingsRoot,
            R.string.pay_pin_reset_error_description,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onPinResetMailSent() {
        fragmentSettingsListItemPinReset.showProgress = false
        // The dialog is only shown while the fragment still has an activity, so a result that
        // arrives after detaching shows nothing.
        activity?.apply {
            themeDialogFragment.show(childFragmentManager, SHOW_PIN_DIALOG_TAG)
        }
    }

    override fun onDialogCancel(tag: String?) {
    }

    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        EmailClientChooserDialog.show(
            requireActivity(), getString(R.string.user_login_choose_mailclient_title)
        )
    }

    override fun onSecondaryClick(tag: String?) {
        themeDialogFragment.dismiss()
    }

    override fun onTernaryClick(tag: String?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentSettingsListItemConsent.setOnClickListener {
            startActivity(
                Intent(
                    activity, SettingsConsentsActivity::class.java
                )
            )
        }
        fragmentSettingsListItemPinReset.doOnSingleClick {
            startPinReset()
        }

        fragmentSettingsToolbar.setupToolbar(requireAppCompatActivity())
    }

    // Progress stays on until the presenter calls onPinResetMailSent or onPinResetMailFailed.
    private fun startPinReset() {
        presenter.requestPinResetEmail()
        fragmentSettingsListItemPinReset.showProgress = true
    }

    override fun restartApp() {
        val mStartActivity = Intent(context, BottomNavigationActivity::class.java)
        // With a fixed request code and FLAG_CANCEL_CURRENT, any earlier pending relaunch for this
        // intent is cancelled and replaced.
        val mPendingIntentId = 1
        val mPendingIntent = PendingIntent.getActivity(
            context,
            mPendingIntentId,
            mStartActivity,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val mgr = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The indexed set calls AlarmManager.set with a non-wakeup RTC alarm about 100 ms from now
        // that fires the relaunch intent.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
        // Must come after the alarm is scheduled, because the process ends here and only the alarm
        // brings the app back.
        Runtime.getRuntime().exit(0)
    }

    // The dev options label, environment spinner and debug analytics entry all share one
    // visibility flag.
    override fun showDeveloperOptions(visible: Boolean) {
        requireView().findViewById<TextView>(R.id.fragmentSettingsDevOptionsText).isVisible = visible
        requireView().findViewById<Spinner>(R.id.fragmentSettingsEnvironment).isVisible = visible

        fragmentSettingsDebugAnalyticsView.isVisible = visible
        fragmentSettingsDebugAnalyticsView.setOnClickListener {
            activity?.apply {
                startActivity(Intent(activity, DebugTrackingActivity::class.java))
            }
        }
    }

    // Attaches the listener before setting the initial selection, so the callback that selection
    // triggers reaches the listener and is skipped.
    override fun showEnvironments(environments: Array<String>, selectionPosition: Int) {
        val adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, environments)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.fragmentSettingsEnvironment).adapter = adapter
        requireView().findViewById<Spinner>(R.id.fragmentSettingsEnvironment).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // the first callback comes from the initial selection and is ignored
                private var calledInitially = false
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View, pos: Int,
                    id: Long
                ) {
                    // Example: with three environments and selectionPosition 1, the first call
                    // with pos 1 only sets the flag. A later user pick of pos 2 calls
                    // changeEnvironment(2).
                    if (calledInitially) {
                        presenter.changeEnvironment(pos)
                    }
                    calledInitially = true
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        // Setting the selection with animate true produces the first onItemSelected, which is
        // ignored.
        requireView().findViewById<Spinner>(R.id.fragmentSettingsEnvironment).setSelection(
            selectionPosition, true
        )
    }

    // The presenter decides whether the PIN reset entry is offered at all.
    override fun showResetPin(isVisible: Boolean) {
        fragmentSettingsListItemPinReset.isVisible = isVisible
    }

    companion object {
        private const val SHOW_PIN_DIALOG_TAG = "show_pin_dialog_tag"
    }

}
