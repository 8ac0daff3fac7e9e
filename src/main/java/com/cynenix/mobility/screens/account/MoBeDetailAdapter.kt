/*
 * Drives a RecyclerView that shows a mobility-benefit detail screen: row 0 is always a header,
 * followed by one card per benefit or, when there are no benefits, a single empty-state row. The
 * hosting fragment writes the public fields and then calls the matching notify method, because
 * setting a field does not refresh any row by itself. Row type decides which view is inflated and
 * how it is bound. Card expansion is remembered in expandedItems, keyed by adapter position, so a
 * recycled card gets its expanded state back when it is bound again.
 */
package com.cynenix.mobility.screens.account

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.theme.widget.inflate
import com.cynenix.theme.widget.ThemeMoBeDetailCard
import com.cynenix.theme.widget.ThemeMoBeEmptyState
import com.cynenix.theme.widget.ThemePrimaryHeader
import com.cynenix.user.models.MobilityBenefitsBenefit
import com.cynenix.user.models.MobilityBenefitsBenefitAllowance
import com.cynenix.user.models.MobilityBenefitsBenefitDiscount

import kotlin.math.max

class MoBeDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Read only when the empty-state row is bound, so set it before that row is bound or rebound.
     */
    var emptyHeader: String? = null

    /**
     * Invoked by the empty-state "more" button; a null value leaves the button doing nothing.
     */
    var listener: (() -> Unit)? = null

    /**
     * Benefit i is shown at adapter position i + 1 because position 0 is the header.
     */
    var benefits: List<MobilityBenefitsBenefit> = emptyList()

    /**
     * Holds adapter positions, not benefit indices, so the default 1 means the first benefit card
     * starts expanded.
     */
    var expandedItems = mutableSetOf(1)

    var organisationName: String? = null

    var programName: String? = null

    var iconUrl: String? = null

    // 0 = header, 1 = benefit card, 2 = empty state
    override fun getItemViewType(position: Int) = when {
        position == 0 -> 0
        // An empty list still yields one row after the header (see getItemCount), and that row
        // becomes the empty state.
        position == 1 && benefits.isEmpty() -> 2
        else -> 1
    }

    /**
     * Header plus at least one row: no benefits gives 2 (header, empty state) and three benefits
     * give 4.
     */
    override fun getItemCount() = max(1, benefits.size) + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v1 = parent.inflate(R.layout.mobe_detail_header_item, false)
                HeaderViewHolder(v1)
            }
            1 -> {
                val v1 = parent.inflate(R.layout.mobe_detail_card_item, false)
                // The listener reads adapterPosition at toggle time rather than capturing it at
                // creation, so it follows the holder when it is rebound to another row.
                BenefitViewHolder(v1).also { viewHolder ->
                    (v1 as ThemeMoBeDetailCard).expandChangeListener = { isExpanded ->
                        val position = viewHolder.adapterPosition
                        if (isExpanded) {
                            expandedItems.add(position)
                        } else {
                            expandedItems.remove(position)
                        }
                    }
                }
            }
            2 -> {
                val v1 = parent.inflate(R.layout.mobe_detail_empty, false)
                EmptyViewHolder(v1)
            }
            else -> throw IllegalArgumentException("Type $viewType not supported!")
        }
    }

    /**
     * Dispatches on the computed row type instead of the holder's type, so the cast in each branch
     * depends on getItemViewType and onCreateViewHolder agreeing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as HeaderViewHolder).apply {
                val organisationName = this@MoBeDetailAdapter.organisationName
                val programName = this@MoBeDetailAdapter.programName
                val iconUrl = this@MoBeDetailAdapter.iconUrl
                with(itemView as ThemePrimaryHeader) {
                    programText = (programName)
                    organisationText = (organisationName)
                    setLogo(iconUrl)
                }
            }
            1 -> (holder as BenefitViewHolder).apply {
                val benefit = benefits[position - 1]
                // Re-applying the stored state matters because a recycled card may still show the
                // expansion of the row it held before.
                val isExpanded = expandedItems.contains(position)
                with(itemView as ThemeMoBeDetailCard) {
                    expanded = (isExpanded)
                    // general
                    expirationText = (benefit.expiration)
                    mspDescriptionText = (benefit.description)
                    benefitTypeText = (benefit.name)
                    val systolaMsps = benefit.msps
                    // Only MSPs with a logo URL get an icon, while the count below uses every MSP:
                    // three MSPs with one missing logo show two icons and a count of "3".
                    setMspIconsFromUrls(
                            systolaMsps
                                    .filter { it.logoUrl != null }
                                    .map { it.logoUrl!! })
                    includedAmountText = (
                            getString(
                                    R.string.mobe_services,
                                    systolaMsps.size.toString()))
                    // Allowances show the amounts and the statistics bar, while discounts show
                    // only a percentage panel and hide the bar; any other benefit subtype throws
                    // while binding.
                    when (benefit) {
                        is MobilityBenefitsBenefitAllowance -> {
                            // budgets
                            availableAmountText = (benefit.amountLeft)
                            usedAmountText = (benefit.amountUsed)
                            panelText = (getString(R.string.mobe_budget, benefit.amountLeft))
                            statisticsBarVisible = (true)
                        }
                        is MobilityBenefitsBenefitDiscount -> {
                            // discount
                            panelText = (getString(R.string.mobe_discount, benefit.discountPercentage))
                            statisticsBarVisible = (false)
                        }
                        else -> throw IllegalArgumentException("Type not supported!")
                    }
                }
            }
            2 -> (holder as EmptyViewHolder).apply {
                // These locals are the adapter's fields, read once at bind time, so later changes
                // need a rebind of row 1.
                val emptyHeader = emptyHeader
                val listener = listener
                with(itemView) {
                    findViewById<ThemeMoBeEmptyState>(R.id.emptyStateView).titleText = (emptyHeader)
                    findViewById<ThemeMoBeEmptyState>(R.id.emptyStateView).moreButton.setOnClickListener { listener?.invoke() }
                }
            }
        }
    }
}
