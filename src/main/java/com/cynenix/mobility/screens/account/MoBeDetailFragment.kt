/*
 * Shows the detail screen for one mobility-benefits program, built from the values that instance()
 * puts into the fragment arguments. onViewCreated reads those arguments, attaches the adapter and
 * hands it the benefits, header text and, when there are no benefits, the empty-state title and a
 * click action. The adapter belongs to the fragment and outlives each view, so onDestroyView
 * detaches it from the list. The toolbar goes back, and the FAQ view and the empty-state button
 * open the FAQ or marketing link in a WebViewFragment.
 */
package com.cynenix.mobility.screens.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.navigation.pushFragment
import com.cynenix.navigation.requireNavigation
import com.cynenix.utils.requireAppCompatActivity
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.theme.widget.ThemeMoBeHelp
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.user.models.Links
import com.cynenix.user.models.MobilityBenefitsBenefit

class MoBeDetailFragment : Fragment() {

    private val adapter = MoBeDetailAdapter()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mobe_detail, parent, false)
    }

    override fun onDestroyView() {
        // Clears the adapter before the view is torn down because the adapter instance is kept by
        // the fragment across view recreations.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val programName = arguments?.getString(KEY_PROGRAM_NAME)
        // Missing arguments or a missing list both become an empty list, which makes the adapter
        // show its empty state.
        val benefits = arguments?.getParcelableArrayList<MobilityBenefitsBenefit>(KEY_BENEFITS) ?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@MoBeDetailFragment.adapter
            layoutManager = LinearLayoutManager(this@MoBeDetailFragment.context)
        }
        adapter.run {
            this.benefits = benefits
            notifyItemRangeChanged(1, benefits.size)
            setHeader(
                    arguments?.getString(KEY_ORGANISATION_NAME),
                    programName ?: getString(R.string.mobe_no_program_place_holder),
                    arguments?.getString(KEY_ICON_URL))
        }

        if (benefits.isEmpty()) {
            adapter.emptyHeader = requireContext().getString(
                    if (programName.isNullOrBlank()) {
                        R.string.mobe_no_benefits
                    } else {
                        R.string.mobe_no_mobility_benefits_title
                    }
            )
            adapter.listener = {
                val marketingUrl = arguments?.getParcelable<Links>(KEY_LINKS)?.marketing
                pushFragment(requireNavigation(), WebViewFragment.instance(marketingUrl))
            }
            // Rebinds position 1 so the empty-state row picks up the title and listener set just
            // above.
            adapter.notifyItemChanged(1)
        }

        with(requireView().findViewById<ThemeToolbar>(R.id.toolbar)) {
            setupToolbar(requireAppCompatActivity())
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }

        requireView().findViewById<ThemeMoBeHelp>(R.id.faq).apply {
            setOnClickListener {
                val faqUrl = arguments?.getParcelable<Links>(KEY_LINKS)?.faq
                pushFragment(requireNavigation(),
                        WebViewFragment.instance(
                                url = faqUrl,
                                title = getString(R.string.mobe_no_mobility_benefits_title)))
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Stores the header values on the adapter and refreshes only row 0, which is where the adapter
     * binds them.
     */
    private fun setHeader(organisationName: String?, programName: String, iconUrl: String?) {
        adapter.apply {

            this.organisationName = organisationName
            this.programName = programName
            this.iconUrl = iconUrl
            notifyItemChanged(0)
        }
    }

    companion object {
        private const val KEY_BENEFITS = "KEY_BENEFITS"
        private const val KEY_ORGANISATION_NAME = "KEY_ORGANISATION_NAME"
        private const val KEY_PROGRAM_NAME = "KEY_PROGRAM_NAME"
        private const val KEY_ICON_URL = "KEY_ICON_URL"
        private const val KEY_LINKS = "KEY_LINKS"

        /**
         * Each argument is stored under its own key, and onViewCreated reads it back under the
         * same key, so a renamed key must change on both sides.
         */
        fun instance(benefits: List<MobilityBenefitsBenefit>?, organisationName: String?, programName: String?, iconUrl: String?, links: Links?): MoBeDetailFragment {
            return MoBeDetailFragment().apply {
                arguments = bundleOf(
                        KEY_BENEFITS to benefits,
                        KEY_ORGANISATION_NAME to organisationName,
                        KEY_PROGRAM_NAME to programName,
                        KEY_ICON_URL to iconUrl,
                        KEY_LINKS to links
                )
            }
        }
    }
}
