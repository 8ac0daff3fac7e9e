/*
 * Shows the records collected by DebugTrackingLibrary as scrollable text, with buttons to clear
 * them and to share them as CSV. The injected library's list is read again on each resume and
 * after a clear. Each record is formatted on its own, and the results are concatenated. Each
 * formatter ends its own lines with a newline, which is why both joins use an empty separator.
 */
package com.cynenix.mobility.tracking

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView

import com.cynenix.R

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

class DebugTrackingActivity : DaggerAppCompatActivity() {
    /**
     * Lazy lookups must first be read after setContentView in onCreate, or findViewById has no
     * layout to search.
     */
    private val textView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.activityDebugTrackingText) }
    private val csvExportView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.activityDebugTrackingCsvExport) }
    private val clearView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.activityDebugTrackingClear) }
    @Inject
    lateinit var debugTrackingLibrary: DebugTrackingLibrary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_tracking)
        textView.movementMethod = ScrollingMovementMethod.getInstance()
        clearView.setOnClickListener{
            // getTrackingEvents returns the library's backing list, so this empties the stored
            // records themselves before redrawing.
            debugTrackingLibrary.getTrackingEvents().clear()
            updateText()
        }
    }

    override fun onResume() {
        super.onResume()
        updateText()
        // The CSV text is built when the button is clicked, so it includes records added after
        // this resume.
        csvExportView.setOnClickListener{
            startActivity(Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, debugTrackingLibrary.getTrackingEvents().joinToString(
                        transform = DebugTrackingCsvFormatter::invoke, separator = ""))
                type = "text/plain"
            })
        }
    }

    /**
     * Rebuilds the whole text from the full list on each call.
     */
    fun updateText() {
        textView.text = debugTrackingLibrary.getTrackingEvents().joinToString(
                transform = DebugTrackingTextFormatter::invoke, separator = "")
    }
}
