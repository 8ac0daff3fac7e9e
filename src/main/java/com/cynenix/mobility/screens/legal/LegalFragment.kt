/*
 * Shows the injected legal entries as a vertical list and opens the chosen entry's page in a web
 * view screen. Dagger fills legalProviders before the view is built. onCreateView inflates the
 * layout, and onViewCreated then wires the list adapter and the toolbar. A click flows from
 * LegalItemAdapter back into the lambda given here, which creates a WebViewFragment and hands it
 * to whichever FragmentNavigation host is found.
 */
package com.cynenix.mobility.screens.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.msp.LegalItemProvider
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.utils.requireAppCompatActivity
import com.cynenix.theme.widget.ThemeToolbar
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * The [LegalFragment] shows a list of all [LegalItemProvider] provided.
 *
 * If clicked on a [LegalItemProvider]  a [WebViewFragment] with the legal URI and legal title is
 * loaded via the [FragmentNavigation] interface into the [android.app.Activity] or into the parent
 * [androidx.fragment.app.Fragment].
 */
class LegalFragment : DaggerFragment() {

    @Inject
    lateinit var legalProviders: Set<@JvmSuppressWildcards LegalItemProvider>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_legal, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
            .findViewById<RecyclerView>(R.id.fragmentLegalRecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(
                    this@LegalFragment.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                // The lambda runs only on a click, so a missing navigation host is reported at
                // that moment, not when the screen opens. The URI is passed in its ASCII string
                // form, with non-ASCII characters escaped.
                adapter = LegalItemAdapter(legalProviders) { legalItemProvider ->
                    val fragment = WebViewFragment.instance(
                        legalItemProvider.legalUri.toASCIIString(),
                        legalItemProvider.legalEntryName
                    )
                    // The navigation host is looked up in the context, the activity and the parent fragment, in that order
                    val navigation = when {
                        this@LegalFragment.context is FragmentNavigation ->
                            this@LegalFragment.context as FragmentNavigation
                        activity is FragmentNavigation -> activity as FragmentNavigation
                        parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
                        else -> throw IllegalStateException(
                            "The Activity or the ParentFragment using this fragment must implement the " +
                                "${FragmentNavigation::class.java.simpleName} interface"
                        )
                    }
                    navigation.pushFragment(fragment)
                }
            }
        requireView().findViewById<ThemeToolbar>(R.id.fragmentLegalToolbar)
            .let { toolbar ->
                toolbar.setupToolbar(requireAppCompatActivity())
            }
    }
}
