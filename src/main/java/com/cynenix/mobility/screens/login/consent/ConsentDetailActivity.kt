/*
 * Shows one consent's description, taken from the "extra-description" intent extra, under a
 * toolbar that has an up arrow and no title. The up arrow closes the activity.
 */
package com.cynenix.mobility.screens.login.consent

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cynenix.R

class ConsentDetailActivity : AppCompatActivity() {

    lateinit var textView: TextView
    lateinit var toolbar: Toolbar

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent_detail)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        textView = findViewById(R.id.activityConsentDetailDescription)
        // If the extra is missing, description is null and the view shows no text.
        val description = intent?.extras?.getString("extra-description")
        textView.text = description
        val supportBar = supportActionBar
        supportBar?.title = null
        supportBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
