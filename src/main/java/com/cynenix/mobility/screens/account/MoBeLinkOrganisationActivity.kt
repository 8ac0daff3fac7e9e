/*
 * Hosts the organisation-linking flow in one container and picks its first screen from the
 * launching intent. If link keys are passed, it shows a MoBeLinkOrganisationFragment; otherwise it
 * shows a MoBeDeepLinkFragment built from a token parsed out of the intent's data URI. That
 * fragment calls back through OrganisationLinkCallback to stack further linking screens.
 */
package com.cynenix.mobility.screens.account

import android.os.Bundle
import androidx.core.os.bundleOf
import com.cynenix.R
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.navigation.BackPressListener
import com.cynenix.user.models.Links
import dagger.android.support.DaggerAppCompatActivity
import dagger.android.support.DaggerFragment

class MoBeLinkOrganisationActivity : DaggerAppCompatActivity(), MoBeDeepLinkFragment.OrganisationLinkCallback {

    companion object;

    // <editor-fold desc="Lifecycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobe_link_organisation)

        // getBoolean is null only when extras are missing, so the "keys" parcelable is what
        // actually chooses the branch below.
        val deepLinkKeys = intent?.extras?.getParcelable<Links>("keys")
        val qrCodeVisible = intent?.extras?.getBoolean("qr_code_scanner_visible")

        val fragment: DaggerFragment = if (deepLinkKeys != null && qrCodeVisible != null) {
            // The three instance calls differ in the last argument: 0 here, 1 from
            // onStartTextInput and 2 from onStartBarcodeScanner.
            MoBeLinkOrganisationFragment.instance(
                deepLinkKeys,
                qrCodeVisible,
                0
            )
        } else {
            MoBeDeepLinkFragment().apply {
                arguments = bundleOf(
                    "token" to intent?.data.toString().parseMoBeToken()
                )
            }
        }

        // After recreation the fragment manager restores the earlier fragments, so adding again
        // would duplicate them.
        if (savedInstanceState == null) addFragment(fragment)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through the same topmost-fragment handling as the back key.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        val fargmentManager = supportFragmentManager
        // The last entry of fragments is treated as the topmost screen.
        val lastFragment = if (fargmentManager.fragments.isNotEmpty()) {
            fargmentManager.fragments[fargmentManager.fragments.lastIndex]
        } else null
        // The topmost fragment may consume the back press itself
        val delegate = lastFragment as? BackPressListener
        if (delegate?.onBackPressed() != true) {
            // popBackStackImmediate returns false when the back stack is empty, and the dispatcher
            // then handles the press.
            if (!fargmentManager.popBackStackImmediate()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="OrganisationLinkCallback Interface">
    override fun onStartTextInput(links: Links, qrCodeScannerVisible: Boolean) {
        addFragment(MoBeLinkOrganisationFragment.instance(links, qrCodeScannerVisible, 1))
    }

    override fun onStartBarcodeScanner(links: Links) {
        addFragment(MoBeLinkOrganisationFragment.instance(links, true, 2))
    }

    override fun onFinish() {
        // This goes to the dispatcher directly, without asking the topmost fragment first as
        // onBackPressed does.
        onBackPressedDispatcher.onBackPressed()
    }
    // </editor-fold>

    fun addFragment(fragment: DaggerFragment) {
        val manager = supportFragmentManager
        // The transaction is not added to the back stack, so popBackStackImmediate does not remove
        // these fragments.
        var transaction = manager.beginTransaction()
        transaction.add(R.id.fragmentHolder, fragment)
        transaction.commit()
    }

    internal fun showHelpTextFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // The help URL comes from the same "keys" extra and is null if that extra is absent.
        val helpUrl = intent?.extras?.getParcelable<Links>("keys")?.contact
        transaction.add(
            R.id.fragmentHolder,
            WebViewFragment.instance(
                helpUrl,
                getString(R.string.mobe_no_mobility_benefits_title),
                hideToolbar = true
            )
        )
        // This places the help page on the back stack, so the next back press removes only the
        // help page.
        transaction.addToBackStack("link_organisation")
        transaction.commit()
    }
}
