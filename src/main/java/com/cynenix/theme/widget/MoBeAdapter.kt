/*
 * Shows a mixed list of MoBeProgram items, using one card layout for the empty-program and
 * empty-benefits placeholders and another for ordinary programs. getItemViewType picks a type code
 * per item, onCreateViewHolder inflates the matching layout and attaches a click listener that
 * looks up the item at click time, and onBindViewHolder fills the card. Clicks report the item id
 * to one of three optional callbacks, chosen by the holder type. DiffUtil matches rows by id and
 * rebinds them when the items are unequal.
 */
package com.cynenix.theme.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.model.MoBeBenefitsEmpty
import com.cynenix.theme.model.MoBeProgram
import com.cynenix.theme.model.MoBeProgramEmpty

class MoBeAdapter : ListAdapter<MoBeProgram, RecyclerView.ViewHolder>(LineDiffCallback()) {

    class NoProgramsViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class NoBenefitsViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class BenefitsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * View type 1 marks a MoBeProgramEmpty, 2 a MoBeBenefitsEmpty, 0 any other program;
     * onCreateViewHolder and onBindViewHolder both depend on this mapping.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is MoBeProgramEmpty -> 1
            is MoBeBenefitsEmpty -> 2
            else -> 0
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> parent.inflate(R.layout.theme_view_mobe_list_item_empty, false).let { view ->
                NoProgramsViewHolder(view).also { holder ->
                    view.setOnClickListener {
                        // adapterPosition is NO_POSITION when the holder has no current adapter
                        // position, for example during removal, so such clicks are dropped instead
                        // of reaching getItem with -1.
                        if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        onEmptyProgramClicked?.invoke(getItem(holder.adapterPosition).id)
                    }
                }
            }
            // Type 2, and any other code, falls through to the else branch, which reuses the empty
            // layout but with a NoBenefitsViewHolder.
            0 -> parent.inflate(R.layout.theme_view_mobe_list_item, false).let { view ->
                BenefitsViewHolder(view).also { holder ->
                    view.setOnClickListener {
                        if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        onProgramClicked?.invoke(getItem(holder.adapterPosition).id)
                    }
                }
            }
            else -> parent.inflate(R.layout.theme_view_mobe_list_item_empty, false).let { view ->
                NoBenefitsViewHolder(view).also { holder ->
                    view.setOnClickListener {
                        if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        onEmptyBenefitsClicked?.invoke(getItem(holder.adapterPosition).id)
                    }
                }
            }
        }
    }

    /**
     * Holder casts rely on getItemViewType: an empty program always arrives in a
     * NoProgramsViewHolder, empty benefits in a NoBenefitsViewHolder, anything else in a
     * BenefitsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is MoBeProgramEmpty, is MoBeBenefitsEmpty -> {
                // Both placeholders share this branch; the negative test sends benefits
                // placeholders to the first block and program placeholders to the second.
                if (item !is MoBeProgramEmpty) {
                    with(holder as NoBenefitsViewHolder) {
                        (getItem(position) as MoBeBenefitsEmpty).run empty@{
                            itemView.findViewById<ThemeMoBeLinkCard>(R.id.emptyCard).run {
                                primaryText = label
                                secondaryText = description
                                // setLogoUrl runs only for a non-null logoUrl; with null the
                                // card's logo is not touched.
                                this@empty.logoUrl?.let { setLogoUrl(it) }
                            }
                        }
                    }
                } else {
                    with(holder as NoProgramsViewHolder) {
                        (getItem(position) as MoBeProgramEmpty).run empty@{
                            itemView.findViewById<ThemeMoBeLinkCard>(R.id.emptyCard).run {
                                primaryText = label
                                secondaryText = description
                                this@empty.logoUrl?.let { setLogoUrl(it) }
                            }
                        }
                    }
                }
            }
            else -> {
                with(holder as BenefitsViewHolder) {
                    getItem(position).run {
                        itemView.findViewById<ThemeMoBeCard>(R.id.card).run {
                            // item is the value read before the when, so the card receives the
                            // same program that selected this branch.
                            setProgram(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks are read when a click happens, not captured at creation, so assigning one later
     * takes effect on rows already on screen; while null, clicks are ignored.
     */
    var onProgramClicked: ((String) -> Unit)? = null
    var onEmptyProgramClicked: ((String) -> Unit)? = null
    var onEmptyBenefitsClicked: ((String) -> Unit)? = null


    /**
     * A matching id means the same row; full equality then decides whether the row must be
     * rebound.
     */
    class LineDiffCallback : DiffUtil.ItemCallback<MoBeProgram>() {

        override fun areItemsTheSame(oldItem: MoBeProgram, newItem: MoBeProgram): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MoBeProgram,
            newItem: MoBeProgram
        ): Boolean {
            return oldItem == newItem
        }
    }
}
