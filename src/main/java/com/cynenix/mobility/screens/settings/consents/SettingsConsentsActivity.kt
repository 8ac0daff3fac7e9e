/*
 * Shows the user's consent groups as a list of switches and sends each switch change to the
 * presenter. The presenter then drives the screen through the view callbacks: it toggles the
 * progress bar, shows errors and sets switch states. showConsents must run before setSwitchState,
 * because the adapter that setSwitchState reads is created only there.
 */
package com.cynenix.mobility.screens.settings.consents

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.cynenix.R
import com.cynenix.mvp.DaggerMVPActivity
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.user.models.ConsentGroupResponse

class SettingsConsentsActivity : DaggerMVPActivity<SettingsConsentView, SettingsConsentPresenter>(), SettingsConsentView {

    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.mobilityActivitySettingsConsentsRecyclerView) }

    private val progress by lazy(LazyThreadSafetyMode.NONE) { findViewById<ProgressBar>(R.id.progressBar) }

    private val rootView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.rootView) }

    /**
     * Set only in showConsents; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SettingsConsentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobility_activity_settings_consents)
        with(findViewById<ThemeToolbar>(R.id.toolbar)) {
            title = getString(R.string.mobility_settings_consents)
            setupToolbar(this@SettingsConsentsActivity)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun setSwitchState(groupId: String, id: String, value: Boolean) {
        // Only the first Item matching both groupId and id is replaced. If no item matches,
        // nothing changes.
        for ((index, item) in adapter.items.withIndex()) {
            if (item is SettingsConsentAdapter.SettingsConsentAdapterItem.Item && item.groupId == groupId && item.id == id) {
                // A new Item is built with the new value instead of changing the old one, and
                // notifyItemChanged redraws just that one row.
                adapter.items[index] = SettingsConsentAdapter.SettingsConsentAdapterItem.Item(item.groupId, item.id, item.name, value)
                adapter.notifyItemChanged(index)
                break
            }
        }
    }

    override fun showConsents(consents: List<ConsentGroupResponse>) {
        // Every call builds a new adapter from the given groups, so switch states set earlier
        // through setSwitchState are lost.
        adapter = SettingsConsentAdapter(consents, object : SettingsConsentAdapter.OnConsentCheckListener {
            override fun onConsentStateChanged(groupId: String, id: String, value: Boolean) {
                // A switch change is passed straight to the presenter, which sends it to the
                // remote side; the row is not updated here.
                presenter.sendConsentToRemote(groupId, id, value)
            }
        })
        recyclerView.adapter = adapter
    }

    override fun showProgress(value: Boolean) {
        progress.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun showError(error: Throwable) {
        // If the throwable has no message, a fixed fallback text is shown.
        Snackbar.make(rootView, error.message ?: "Unknown Error!", Snackbar.LENGTH_LONG).show()
    }

    override fun onSuccessfullyUpdated(groupId: String, id: String, value: Boolean) {
    }

}
