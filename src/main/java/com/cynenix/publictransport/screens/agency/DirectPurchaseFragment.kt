/*
 * Draws the agency selector button of the direct purchase screen for each state the presenter asks
 * for, and sends clicks back to the presenter. Each state method first calls resetView to clear
 * the spinner, texts, icons, text colour and logo. It then sets only what that state shows and
 * returns the same agencyButton. A click on the selector reloads after an error, or opens
 * AgencyListBottomSheetDialogFragment as a child fragment. A pick comes back through
 * onAgencySelectedListener. The purchase button starts disabled; when clicked, it starts a booking
 * for the presenter's preferredAgency.
 */
package com.cynenix.publictransport.screens.agency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import com.squareup.picasso.Picasso
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.android.synthetic.main.publictransport_fragment_direct_purchase.*

class DirectPurchaseFragment : DaggerMVPFragment<DirectPurchaseView, DirectPurchasePresenter>(), DirectPurchaseView,
    AgencyListBottomSheetDialogFragment.Communicator {

    // Looked up inside agencyButton on first access and made visible then. NONE skips locking, so
    // touch it only from the main thread. resetView hides it again for every state.
    val iconStart: ImageView by lazy(NONE) {
        agencyButton.findViewById<ImageView>(R.id.iconStartBig)
            .also { it.visibility = VISIBLE }
    }

    // Error with no known agency: alert icon, retry icon and an error-coloured title.
    override fun agencyLoadError(): ThemeMultiLineListItem = resetView().apply {
        leadingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_alert_error)
        trailingIcon = context.getDrawableCompat(R.drawable.publictransport_tarrif_region_load_error_retry)
        primaryTextColor = getColorCompat(context, R.color.theme_error)
        primaryText = getString(R.string.publictransport_agency_selector_error_state_title)
        secondaryText = getString(R.string.publictransport_agency_selector_error_state_subtitle)
    }

    // Error while an agency is already known: shows its name, area and logo with a retry icon, and
    // keeps the default text colour.
    override fun agencyLoadErrorWithPreselectedAgency(
        agencyIconUrl: String,
        agencyName: String,
        agencyAreaName: String
    ): ThemeMultiLineListItem {
        return resetView().apply item@{
            trailingIcon = context.getDrawableCompat(R.drawable.publictransport_tarrif_region_load_error_retry)
            primaryText = agencyName
            secondaryText = agencyAreaName

            iconStart.apply {
                visibility = VISIBLE
                // noFade shows the logo without Picasso's fade-in. If the URL fails to load, the
                // default agency logo is shown instead.
                Picasso.with(this@item.context).load(agencyIconUrl).noFade()
                    .error(R.drawable.publictransport_ic_logo_default_agency).into(iconStart)
            }
        }
    }

    // Loading with no agency yet: a spinner under the empty-state title.
    override fun agencyLoadingState(): ThemeMultiLineListItem = resetView().apply {
        leadingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_alert)
        primaryText = getString(R.string.publictransport_agency_selector_empty_state_title)
        secondaryText = getString(R.string.publictransport_agency_selector_loading_subtitle)
        showProgress = true
    }

    // Loading with a known agency: a spinner over its name, area and logo.
    override fun agencyLoadingWithPreselectedTariff(
        agencyIconUrl: String,
        agencyName: String,
        agencyAreaName: String
    ): ThemeMultiLineListItem = resetView().apply item@{
        showProgress = true
        primaryText = agencyName
        secondaryText = agencyAreaName
        iconStart.apply {
            visibility = VISIBLE
            Picasso.with(this@item.context)
                .load(agencyIconUrl)
                .noFade()
                .error(R.drawable.publictransport_ic_logo_default_agency)
                .into(iconStart)
        }
    }

    // No agency chosen: alert and dropdown icons, empty-state texts and no logo.
    override fun agencyNotSelectedState(): ThemeMultiLineListItem = resetView().apply {
        leadingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_alert)
        trailingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_tarrif_region_dropdown)
        primaryText = getString(R.string.publictransport_agency_selector_empty_state_title)
        secondaryText = getString(R.string.publictransport_agency_selector_empty_state_subtitle)
    }

    // The return type is inferred from resetView, so it is ThemeMultiLineListItem like the other
    // states.
    override fun agencySelectedState(agencyIconUrl: String, agencyName: String, agencyAreaName: String) =
        resetView().apply item@{
            primaryText = agencyName
            secondaryText = agencyAreaName
            trailingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_tarrif_region_dropdown)

            iconStart.apply {
                visibility = VISIBLE
                // Picasso's error returns the same request creator it changes, so the fallback
                // logo still applies to the into call below.
                val picassoRequestCreator = Picasso.with(this@item.context).load(agencyIconUrl)
                picassoRequestCreator.error(R.drawable.publictransport_ic_logo_default_agency)
                picassoRequestCreator.into(iconStart)
            }
        }

    // Communicator callback. A null agency is passed to the presenter unchanged.
    override fun onAgencySelectedListener(agency: Agency?) {
        presenter.onAgencySelected(agency)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.publictransport_fragment_direct_purchase, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        agencyButton.setOnClickListener {

            // After a failed load a click reloads the agencies; with more than one agency
            // loaded it opens the agency picker.
            when (presenter.currentState) {
                is DirectPurchasePresenter.AgencyResponseState.Error -> presenter.loadAgencies()
                is DirectPurchasePresenter.AgencyResponseState.Successful -> {
                    // With one agency or none there is nothing to pick, so the click does nothing.
                    if (presenter.agencyList.size > 1)
                        // Goes through presenter.view, so nothing opens while the presenter has no
                        // view attached.
                        presenter.view?.showAgencyListBottomSheetDialogFragment(presenter.agencyList)
                    else {
                    }
                }
                else -> {
                }
            }
        }
        directPurchaseButton.setOnClickListener {
            // requireNotNull throws IllegalArgumentException when preferredAgency is null, so the
            // button must stay disabled until an agency is set. The event is tracked only after
            // startBooking returns.
            presenter.genericPublictransportMspSdk.startBooking("directPurchase", requireNotNull(presenter.preferredAgency).id)
            EventTracking.createEvent("Direct purchase").track()
        }
        // Stays disabled until setDirectPurchaseButtonEnabled(true) is called.
        setDirectPurchaseButtonEnabled(false)
    }

    // Baseline for every state: no spinner, body text colour, no texts or icons and a hidden logo.
    // It returns agencyButton so that callers can chain apply on it.
    fun resetView(): ThemeMultiLineListItem = agencyButton.apply {
        showProgress = false
        primaryTextColor = getColorCompat(context, R.color.theme_body)
        trailingIcon = null
        leadingIcon = null

        // Reset of text
        primaryText = null
        secondaryText = null

        leadingIcon = null
        trailingIcon = null

        iconStart.visibility = GONE
    }

    override fun setDirectPurchaseButtonEnabled(isEnabled: Boolean) {
        directPurchaseButton.isEnabled = isEnabled
    }

    // The list is copied into an ArrayList because Bundle stores parcelable lists only as
    // ArrayList. It is kept under the key agency_list.
    override fun showAgencyListBottomSheetDialogFragment(agencyList: List<Agency>) {
        AgencyListBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("agency_list", ArrayList(agencyList))
            }
            // Shown on childFragmentManager, so the sheet belongs to this fragment rather than to
            // the activity.
            show(this@DirectPurchaseFragment.childFragmentManager, "AgencyListBottomSheetDialogFragment")
        }
    }

    // Looks like agencySelectedState, but ends with no trailing icon. agencyButton is the same
    // item resetView returned, so clearing it below overrides the dropdown icon set above.
    override fun singleAgencySelectedState(
        agencyIconUrl: String,
        agencyName: String,
        agencyAreaName: String
    ): ThemeMultiLineListItem {
        return resetView().apply item@{
            primaryText = agencyName
            secondaryText = agencyAreaName
            trailingIcon = context.getDrawableCompat(R.drawable.publictransport_ic_tarrif_region_dropdown)

            iconStart.apply {
                visibility = VISIBLE
                Picasso.with(this@item.context).load(agencyIconUrl)
                    .error(R.drawable.publictransport_ic_logo_default_agency)
                    .into(this)
            }

            agencyButton.trailingIcon = null
        }
    }
}
