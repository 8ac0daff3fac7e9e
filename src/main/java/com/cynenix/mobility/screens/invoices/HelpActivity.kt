/*
 * Shows the help web page, with its address and label taken from string resources, inside a
 * WebViewFragment. Navigating up closes the screen.
 */
package com.cynenix.mobility.screens.invoices

import android.os.Bundle
import com.cynenix.R
import com.cynenix.mobility.tools.WebViewFragment
import dagger.android.support.DaggerAppCompatActivity

class HelpActivity : DaggerAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_help)
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would put a second copy on top.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().let {
            it.add(
                R.id.holder, WebViewFragment.instance(
                    getString(R.string.mainmenu_help_open_url),
                    getString(R.string.mainmenu_help_open_label),
                    statusBarPadding = false
                )
            )
            it.commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {}
}
