/*
 * Lets the user type an email address and returns it to the calling activity as a result under
 * KEY_EMAIL. The field is prefilled from the same extra in the starting intent. The continue
 * button validates the text, and the toolbar back arrow cancels. onCreate and the start/stop
 * callbacks also report to the tracing and application-state monitoring library.
 */
package com.cynenix.mobility.screens.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cynenix.tools.showKeyboard
import com.cynenix.R
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeToolbar
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class EnterEmailActivity : AppCompatActivity(), TraceFieldInterface {

    companion object {
        /**
         * Extra key used both for the prefilled address in the starting intent and for the address
         * in the result intent.
         */
        const val KEY_EMAIL = "key-email"
    }

    override fun _nr_setTrace(trace: Trace?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("EnterEmailActivity")
        try {
            // A NoSuchFieldError from the trace call is caught and ignored, so screen setup
            // continues without it.
            TraceMachine.enterMethod(null, "EnterEmailActivity#onCreate", null)
        }
        catch (e: NoSuchFieldError) {}
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_email)
        findViewById<TextInputEditText>(R.id.enterEmailEditText).setText(intent.extras?.getString(KEY_EMAIL))
        val toolbar = findViewById<ThemeToolbar>(R.id.toolbar).apply {
            title = getString(R.string.enter_email_screen_title)
            setupToolbar(this@EnterEmailActivity)
            setNavigationIcon(R.drawable.theme_ic_back_arrow)
            setNavigationOnClickListener {
                // The cancel result still carries the raw, untrimmed text, so the caller can keep
                // what was typed.
                setResult(Activity.RESULT_CANCELED, Intent().putExtra(KEY_EMAIL, this@EnterEmailActivity.findViewById<TextInputEditText>(R.id.enterEmailEditText).text.toString()))
                finish()
            }
        }

        findViewById<ThemeButton>(R.id.enterEmailContinueButton).setOnClickListener {
            val email = findViewById<TextInputEditText>(R.id.enterEmailEditText).text.toString()
            if (email.isBlank() || TextUtils.isEmpty(email.trim()) || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                findViewById<TextInputLayout>(R.id.enterEmailInputLayout).apply {
                    isErrorEnabled = true
                    error = getString(R.string.user_login_show_label_error_invalid_email)
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_EMAIL, email.trim()))
                finish()
            }
        }

        findViewById<TextInputEditText>(R.id.enterEmailEditText).requestFocus()
        // The keyboard request is queued on the field with a 50 ms delay, so it runs after
        // onCreate returns rather than during it.
        findViewById<TextInputEditText>(R.id.enterEmailEditText).postDelayed({
            findViewById<TextInputEditText>(R.id.enterEmailEditText).showKeyboard()
        }, /* delayMillis = */ 50)
        TraceMachine.exitMethod()
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
