/*
 * Shows a list of dialog blocks. A block with an option gets a titled switch, and a block without
 * one gets plain title text; either kind gets body text when that text is not blank. submitList
 * seeds one map from option id to the option's value. Every view holder writes switch changes into
 * that same map, so dialogBlockResponses holds the current answers for the whole list. Each new
 * list clears the earlier answers.
 */
package com.cynenix.mobility.screens.userconsent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.user.models.DialogBlock

class UserConsentListAdapter : ListAdapter<DialogBlock, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        /**
         * Both checks use plain equality, so a block whose fields change is treated as a removal
         * plus an insertion rather than an update.
         */
        private val DIFF = object : DiffUtil.ItemCallback<DialogBlock>() {
            override fun areItemsTheSame(
                    oldItem: DialogBlock,
                    newItem: DialogBlock
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                    oldItem: DialogBlock,
                    newItem: DialogBlock
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * Keyed by option id. Blocks that share an id share one entry, and at seeding the later
     * block's value wins.
     */
    val dialogBlockResponses = mutableMapOf<String, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val rootView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.user_listitem_user_dialog, parent, false)
        // Each holder gets a reference to the adapter's own map, not a copy, so its writes show up
        // in dialogBlockResponses.
        return UserDialogListViewHolder(rootView, dialogBlockResponses)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val dialogViewHolder = holder as UserDialogListViewHolder
        val dialogBlock = getItem(position)

        dialogViewHolder.optionWithCheckBox.text = dialogBlock.title
        // Checked per the recorded response, falling back to the block's own value when none is
        // recorded. A block without an option looks up a null id, which never matches.
        dialogViewHolder.optionWithCheckBox.setOnCheckedChangeListener(null)
        // The listener was cleared just before this, so setting isChecked on a recycled holder
        // cannot fire the previous block's listener and overwrite that block's entry.
        dialogViewHolder.optionWithCheckBox.isChecked =
                dialogViewHolder.dialogBlockResponses[dialogBlock.option?.id] ?: (dialogBlock.option?.value == true)

        dialogViewHolder.optionWithCheckBox.visibility =
                if (dialogBlock.option != null) View.VISIBLE else View.GONE

        dialogViewHolder.optionWithoutCheckBox.text = dialogBlock.title
        dialogViewHolder.optionWithoutCheckBox.visibility =
                if (dialogBlock.option == null) View.VISIBLE else View.GONE

        dialogViewHolder.optionBody.text = dialogBlock.body
        dialogViewHolder.optionBody.visibility =
                if (!dialogBlock.body.isNullOrBlank()) View.VISIBLE else View.GONE

        // requireNotNull does not throw here, because the switch is only visible when option is
        // set. The listener is attached after isChecked is set, so binding itself records nothing.
        dialogViewHolder.optionWithCheckBox.setOnCheckedChangeListener { _, isChecked ->
            dialogViewHolder.dialogBlockResponses[requireNotNull(dialogBlock.option).id] =
                    isChecked
        }
    }

    override fun submitList(list: List<DialogBlock>?) {
        // Clearing first keeps ids from a previous list out of the answers. A null list leaves the
        // map empty.
        dialogBlockResponses.clear()
        list?.forEach { dialogBlock ->
            dialogBlock.option?.let {
                dialogBlockResponses[it.id] = it.value
            }
        }
        // The map is seeded before the list is handed on, so it is already filled when rows are
        // bound.
        super.submitList(list)
    }


    class UserDialogListViewHolder constructor(
            view: View,
            val dialogBlockResponses: MutableMap<String, Boolean>
    ) :
            RecyclerView.ViewHolder(view) {
        val optionWithCheckBox: SwitchCompat = view.findViewById(R.id.optionWithCheckBox)
        val optionWithoutCheckBox: TextView = view.findViewById(R.id.optionWithoutCheckBox)
        val optionBody: TextView = view.findViewById(R.id.optionBody)
    }
}
