/*
 * Lets the user pick a country and returns it to the calling fragment. start opens this screen for
 * a result. onCreate lists every ISO country code paired with the default language, sorted by
 * display name, and hands the list to SelectCountryAdapter. When a row is tapped, the chosen
 * Locale goes back in the "result_locale" extra with RESULT_OK and the activity finishes.
 */
package com.cynenix.theme.selectcountry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeToolbar
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import java.util.Locale
import kotlin.LazyThreadSafetyMode.NONE

@Instrumented
class SelectCountryActivity : AppCompatActivity(), TraceFieldInterface {

    private var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    companion object {

        /**
         * The caller receives the Locale in its onActivityResult under this requestCode.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), SelectCountryActivity::class.java), requestCode)
        }
    }

    private val recyclerView by lazy(NONE) {
        findViewById<RecyclerView>(R.id.payActivitySelectCountryRecyclerView)
    }

    /**
     * Pairing each country code with the default language makes displayCountry appear in the
     * user's language, for example "DE" shows as "Deutschland" under German, and sorting uses
     * those strings.
     */
    private val adapter: SelectCountryAdapter by lazy(NONE) {
        val locales = Locale.getISOCountries().map {
            Locale(Locale.getDefault().language, it)
        }.sortedBy { locale ->
            locale.displayCountry
        }
        SelectCountryAdapter(locales)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        //Trace currentScreen
        TraceMachine.startTracing("SelectCountryActivity")
        TraceMachine.enterMethod(null, "SelectCountryActivity#onCreate", null);
        super.onCreate(savedInstanceState)

        setContentView(R.layout.theme_activity_select_country)

        findViewById<ThemeToolbar>(R.id.toolbar).apply {
            title = getString(R.string.theme_profile_select_country_title)
            setupToolbar(this@SelectCountryActivity)
        }

        // initialize country RecyclerView.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        // The listener is read at click time, so setting it after the adapter is attached still
        // covers every row.
        adapter.localeListener = { locale ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result_locale", locale))
            finish()
        }
        //Stop tracing now the onCreate is done
        TraceMachine.exitMethod()
    }

    /**
     * The up arrow acts like back: the activity finishes without setResult, so the caller gets
     * RESULT_CANCELED.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
