/*
 * Opens the organisation-linking activity when the header's link card is tapped. It passes the
 * current links as keys and whether the QR scanner may show, falling back to null and false unless
 * the view model state is Success.
 */
package com.cynenix.mobility.screens.account

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf

class LinkOrganisationClickListener(
    private val fragment: AccountFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(fragment.requireContext(), MoBeLinkOrganisationActivity::class.java).apply {
            val (keys, showQrCodeScanner) = (
                (fragment.viewModel.moBeState as? AccountViewModel.Success)?.mobilityBenefits?.let {
                    Pair(it.links, it.flags?.accountLinkingQRCode == true)
                } ?: Pair(null, false)
            )
            putExtras(bundleOf("keys" to keys, "qr_code_scanner_visible" to showQrCodeScanner))
        })
    }
}
