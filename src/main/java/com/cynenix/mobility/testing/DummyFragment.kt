package com.cynenix.mobility.testing

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This fragment serves as Fragment with no dependencies, which can be added to an activity.
 * It's usecase is to be used in instrumented tests.
 */
@Instrumented
class DummyFragment : Fragment() {
    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built in code so the fragment needs no layout resource; the fixed English text is why
        // the i18n lint is suppressed.
        return TextView(activity).apply {
            text = "DummyFragment which should only be used in instrumentation tests -> path androidTest"
        }
    }
}
