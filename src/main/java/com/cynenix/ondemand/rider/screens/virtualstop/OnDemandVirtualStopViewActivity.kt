/*
 * Shows a virtual stop's picture, name and description under a toolbar titled as a pickup or a
 * dropoff stop. onCreate reads a Place and a StopType from the intent extras stored under the
 * companion's keys. It loads the picture with Picasso only when the URL is valid, and falls back
 * to showErrorImage when the URL is invalid or the load fails. All of onCreate runs inside a
 * TraceMachine method trace, and onStart and onStop report to ApplicationStateMonitor.
 */
package com.cynenix.ondemand.rider.screens.virtualstop

import android.os.Bundle
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.cynenix.eventtracking.EventTracking
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.Place
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.visible
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.ondemand_rider_activity_virtual_stop.*

@Instrumented
internal class OnDemandVirtualStopViewActivity : AppCompatActivity() , TraceFieldInterface {
    public override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("OnDemandVirtualStopViewActivity");
        // Calls enterMethod again until it returns without a NoSuchFieldError; only then does the
        // try block below run.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "OnDemandVirtualStopViewActivity#onCreate", null);
                break
            } catch (e: NoSuchFieldError) {
                // Retry entering the trace.
            }
        }
        try {
            super.onCreate(savedInstanceState)
            EventTracking.createEvent("Virtual stop picture opened").track()
            setContentView(R.layout.ondemand_rider_activity_virtual_stop)
            fragmentVirtualStopToolbar.setupToolbar(this)
            fragmentVirtualStopToolbar.setNavigationOnClickListener { onBackPressed() }
            // The caller must put a Place under ON_DEMAND_RIDE_STOP_KEY, because stop is read
            // directly in the lines below.
            val stop = intent.getParcelableExtra<Place>(ON_DEMAND_RIDE_STOP_KEY)
            // A null or malformed pictureUrl skips the Picasso request and shows the placeholder
            // at once.
            if (URLUtil.isValidUrl(stop.pictureUrl)) {
                Picasso.with(this)
                    .load(stop.pictureUrl)
                    .into(imgVirtualStopPicture, object : Callback {
                        override fun onSuccess() {
                        }

                        // A failed load ends here, so both failure paths show the same placeholder
                        // and message.
                        override fun onError() {
                            showErrorImage()
                        }

                    })
            } else {
                showErrorImage()
            }
            tvStopTitle.text=stop.name
            tvStopDescription.text = stop.description

            val stopType = intent.getSerializableExtra(ON_DEMAND_RIDE_STOP_TYPE)
            // The extra must be a StopType or the cast throws; the when needs no else because it
            // covers both enum values.
            fragmentVirtualStopToolbar.title = when (stopType as StopType) {
                StopType.ORIGIN_STOP -> getString(R.string.ondemand_rider_virtual_stop_details_pickup_stop)
                StopType.DESTINATION_STOP -> getString(R.string.ondemand_rider_virtual_stop_details_dropoff_stop)
            }

        } finally {
            // Runs even when a step above throws, so every trace that was entered is exited.
            TraceMachine.exitMethod();
        }
    }

    internal fun showErrorImage() {
        imgVirtualStopPicture.setImageDrawable(getDrawableCompat(R.drawable.ondemand_rider_ic_no_virtual_stop_placeholder))
        noVirtualStopText.visible()
    }

    override fun _nr_setTrace(trace: Trace?) {
        // onCreate enters its trace without a parent, so the given trace is not kept.
    }

    companion object {
        const val ON_DEMAND_RIDE_STOP_KEY = "com.cynenix.ondemand.rider.RIDE_STOP"
        const val ON_DEMAND_RIDE_STOP_TYPE = "com.cynenix.ondemand.rider.RIDE_STOP_TYPE"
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
