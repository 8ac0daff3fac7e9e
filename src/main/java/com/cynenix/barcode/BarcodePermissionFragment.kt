/*
 * Shows a screen asking for camera access: a toolbar, a headline, a description, an illustration
 * and a button that asks for the CAMERA permission. newArguments packs the resource IDs into a
 * Bundle, and onViewCreated reads them back and applies them to the views, so the arguments must
 * be set before the fragment's view is created. The permission request goes through the host
 * activity, so the activity, not this fragment, receives the result.
 */
package com.cynenix.barcode

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.cynenix.msp.R
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.requireAppCompatActivity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class BarcodePermissionFragment : Fragment(), TraceFieldInterface {

    /**
     * Holds the trace passed in through _nr_setTrace.
     */
    private var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    companion object {
        /**
         * These keys are private, so newArguments is the only shown way to build a Bundle that
         * onViewCreated can read.
         */
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_HEADLINE = "KEY_HEADLINE"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        private const val KEY_BUTTON_LABEL = "KEY_BUTTON_LABEL"
        private const val KEY_ILLUSTRATION = "KEY_ILLUSTRATION"

        /**
         * The arguments onViewCreated reads: string resources for the texts, a drawable resource
         * for the illustration.
         */
        fun newArguments(
            @StringRes title: Int,
            @StringRes headline: Int,
            @StringRes description: Int,
            @StringRes buttonLabel: Int,
            @DrawableRes illustration: Int
        ) = bundleOf(
            KEY_TITLE to title,
            KEY_HEADLINE to headline,
            KEY_DESCRIPTION to description,
            KEY_BUTTON_LABEL to buttonLabel,
            KEY_ILLUSTRATION to illustration
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceMachine.enterMethod(null, "BarcodePermissionFragment#onCreateView", null)
        try {
            // With no container no view is created, and the fragment then skips onViewCreated.
            return if (container == null) {
                null
            } else {
                container.inflate(
                    R.layout.msp_fragment_barcode_permission, false
                )
            }
        } finally {
            // This runs in finally so that every enterMethod is matched by an exitMethod, even
            // when inflation throws.
            TraceMachine.exitMethod()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<ThemeToolbar>(R.id.toolbar)
        toolbar.setupToolbar(requireAppCompatActivity())

        // setup navigation bar
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Register on click listeners
        view.findViewById<ThemeButton>(R.id.turnOnCameraButton).setOnClickListener {
            // The request is made on the activity, so the result arrives in the activity's
            // onRequestPermissionsResult with request code 311, and any handler there must check
            // for that code.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 311)
        }

        // With no arguments the layout's own texts and image stay. Bundle.getInt returns 0 for a
        // missing key, so all five keys should be present, as newArguments guarantees.
        arguments?.let {
            toolbar.setTitle(it.getInt(KEY_TITLE))
            view.findViewById<AppCompatTextView>(R.id.headline).setText(it.getInt(KEY_HEADLINE))
            view.findViewById<AppCompatTextView>(R.id.description).setText(it.getInt(KEY_DESCRIPTION))
            view.findViewById<ThemeButton>(R.id.turnOnCameraButton).setText(it.getInt(KEY_BUTTON_LABEL))
            view.findViewById<AppCompatImageView>(R.id.illustration).setImageResource(it.getInt(KEY_ILLUSTRATION))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
