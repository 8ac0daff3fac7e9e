/*
 * Shows the registration consent step: a list of two consent rows plus accept and decline buttons.
 * Accepting reads the checked consents from the adapter and records the marketing choice as a
 * profile attribute. It then returns the consents with RESULT_OK, together with the loginType
 * extra passed in. Declining returns only loginType, with RESULT_CANCELED. Tapping a row opens
 * ConsentDetailActivity with that row's description. Back presses are ignored, so the screen ends
 * only through one of the buttons.
 */
package com.cynenix.mobility.screens.login.consent

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.mvp.DaggerMVPActivity
import com.cynenix.mvp.MVPView
import androidx.core.text.HtmlCompat
import com.cynenix.network.Consent
import com.cynenix.tracking.Houston

class RegistrationConsentActivity : DaggerMVPActivity<Any, RegistrationConsentPresenter>(), MVPView, OnConsentClick {

    /**
     * Each view is looked up on first access, which must come after setContentView. Lookups run
     * only on the main thread, so no lazy synchronization is used.
     */
    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(R.id.activityConsentRecyclerView)
    }

    private val positiveButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.activityConsentPositiveButton)
    }

    private val negativeButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.activityConsentNegativeButton)
    }

    private val description by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.activityConsentDescription)
    }

    lateinit var adapter: ConsentAdapter

    override fun onConsentClick(consentViewModel: ConsentViewModel) {
        val intent = Intent(this, ConsentDetailActivity::class.java)
        intent.putExtra("extra-description", consentViewModel.description)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)
        recyclerView.layoutManager = LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false)
        // LinkMovementMethod makes the links in the HTML text tappable.
        description.movementMethod = LinkMovementMethod.getInstance()
        description.text = HtmlCompat.fromHtml(getString(R.string.user_login_show_label_terms_of_condition),0,null,null)

        positiveButton.setOnClickListener {
            // adapter is assigned further down in onCreate, but this lambda runs only on a click,
            // by which time it is set.
            val consents = adapter.getCheckedConsents()
            // The attribute is "Granted" only if marketing consent is among the checked ones, and
            // "Denied" otherwise.
            Houston.setProfileAttribute("Consent for personalized marketing activities", if (consents.contains(Consent.PERSONALIZED_MARKETING)) "Granted" else "Denied")
            val intent = Intent()
            intent.putExtra("consentList", adapter.getCheckedConsents())
            // loginType is copied unchanged from the starting intent in both outcomes, and is null
            // if it was absent.
            intent.putExtra("loginType", this.intent.getSerializableExtra("loginType"))
            setResult(RESULT_OK, intent)
            finish()
        }
        negativeButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("loginType", this.intent.getSerializableExtra("loginType"))
            setResult(RESULT_CANCELED, intent)
            finish()
        }

        // The first row starts unchecked with a checkbox. The second has hasCheckbox false, so it
        // can never be checked and is never returned by getCheckedConsents.
        adapter = ConsentAdapter(listOf(
                ConsentViewModel(
                    getString(R.string.gdpr_general_marketing_title),
                    getString(R.string.gdpr_general_marketing_description),
                    Consent.PERSONALIZED_MARKETING
                ),
            ConsentViewModel(
                    getString(R.string.gdpr_improvements_of_service_title),
                    getString(R.string.gdpr_improvements_of_service_description),
                    Consent.INFORMATION,
                    false,
                    false
            )
        ), this)

        recyclerView.adapter = adapter
    }

    /**
     * Not calling super keeps the activity open when back is pressed.
     */
    override fun onBackPressed() {
        // No back action allowed
    }
}
