/*
 * Shows an info card above the camera preview, filled from resource ids passed as fragment
 * arguments. newArguments packs a headline string, a description string and an illustration
 * drawable under private keys, and onViewCreated reads them back to set the card's texts and
 * image. onCreateView inflates the layout into the container inside tracing calls.
 */
package com.cynenix.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.cynenix.msp.R
import com.cynenix.theme.widget.ThemeInfoCard
import com.cynenix.theme.widget.inflate
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class BarcodeOverlayFragment : Fragment(), TraceFieldInterface {

    private var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            TraceMachine.enterMethod(
                null,
                "BarcodeOverlayFragment#onCreateView",
                null
            )
        } catch (e: NoSuchFieldError) {
            // do nothing
        }
        // With no container this returns null, so no view exists and onViewCreated is not called.
        val view = container?.let { it.inflate(R.layout.msp_fragment_barcode_overlay, false) }
        TraceMachine.exitMethod()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the card keeps the texts and image from its layout.
        arguments?.let {
            requireView().findViewById<ThemeInfoCard>(R.id.infoCard).headlineText = getString(it.getInt(KEY_HEADLINE))
            requireView().findViewById<ThemeInfoCard>(R.id.infoCard).descriptionText = getString(it.getInt(KEY_DESCRIPTION))
            requireView().findViewById<ThemeInfoCard>(R.id.infoCard).setImageResource(it.getInt(KEY_ILLUSTRATION))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {

        /**
         * The keys are private, so only bundles from newArguments carry values this fragment
         * reads.
         */
        private val KEY_HEADLINE = "KEY_HEADLINE"
        private val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        private val KEY_ILLUSTRATION = "KEY_ILLUSTRATION"

        /**
         * @param headline StringRes
         * @param description StringRes
         * @param illustration DrawableRes
         */
        fun newArguments(@StringRes headline: Int, @StringRes description: Int, @DrawableRes illustration: Int) = bundleOf(
            KEY_HEADLINE to headline,
            KEY_DESCRIPTION to description,
            KEY_ILLUSTRATION to illustration
        )
    }
}
