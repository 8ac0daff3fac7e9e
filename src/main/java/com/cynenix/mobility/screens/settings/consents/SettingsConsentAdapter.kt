/*
 * Flattens consent groups into a single RecyclerView list and reports switch toggles to a
 * listener. Each group becomes one header row followed by one switch row per consent. The list is
 * built once in init. Toggling a switch does not change items, so a rebound row shows the checked
 * value it was given at construction. Only changes made after a row is bound reach
 * onConsentStateChanged.
 */
package com.cynenix.mobility.screens.settings.consents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.cynenix.R
import com.cynenix.user.models.ConsentGroupResponse
import io.reactivex.disposables.Disposable

class SettingsConsentAdapter(consentGroups: List<ConsentGroupResponse>, private val listener: OnConsentCheckListener) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Example: groups A with two consents and B with one give Header A, Item, Item, Header B,
     * Item, which makes five rows.
     */
    var items = mutableListOf<SettingsConsentAdapterItem>()

    companion object {
        const val VIEW_TYPE_GROUP = 0
        const val VIEW_TYPE_ITEM = 1
    }

    @SuppressLint("SyntheticAccessor")
    sealed class SettingsConsentAdapterItem(val id: String) {
        class Header(id: String, val name: String) : SettingsConsentAdapterItem(id)
        /**
         * groupId records the parent group so the listener knows which group a toggled consent
         * belongs to.
         */
        class Item(val groupId: String, id: String, val name: String, val checked: Boolean) : SettingsConsentAdapterItem(id)
    }

    init {
        consentGroups.forEach { groupResponse ->
            items.add(SettingsConsentAdapterItem.Header(groupResponse.id, groupResponse.name))
            groupResponse.consents.forEach { consentResponse ->
                items.add(SettingsConsentAdapterItem.Item(groupResponse.id, consentResponse.id, consentResponse.name, consentResponse.value))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) =
        when (items[position]) {
            is SettingsConsentAdapterItem.Header -> VIEW_TYPE_GROUP
            is SettingsConsentAdapterItem.Item -> VIEW_TYPE_ITEM
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The branch follows getItemViewType, so each cast matches the holder class that
        // onCreateViewHolder made for that view type.
        when (getItemViewType(position)) {
            VIEW_TYPE_GROUP -> {
                holder as GroupItemViewHolder
                val header = items[position] as SettingsConsentAdapterItem.Header
                holder.text.text = header.name
            }
            VIEW_TYPE_ITEM -> {
                holder as ConsentItemViewHolder

                val item = items[position] as SettingsConsentAdapterItem.Item

                holder.switch.text = item.name
                // Drop the subscription left over from the item this holder showed before
                holder.disposable?.dispose()
                // The old subscription is already gone when this runs, so restoring the stored
                // state does not notify the listener.
                holder.switch.isChecked = item.checked

                // checkedChanges emits the current state when subscribed, and skipInitialValue
                // drops that first emission, so only later toggles call the listener. The
                // Disposable is kept on the holder so the next bind can release it.
                holder.disposable = holder.switch
                    .checkedChanges()
                    .skipInitialValue()
                    .subscribe { checked ->
                        holder.listener.onConsentStateChanged(item.groupId, item.id, checked)
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (viewType) {
            VIEW_TYPE_GROUP -> GroupItemViewHolder(parent)
            // Only switch rows need the listener, so group holders never receive it.
            VIEW_TYPE_ITEM -> ConsentItemViewHolder(parent, listener)
            else -> throw UnsupportedOperationException("Missing item view type for type: $viewType")
        }

    class GroupItemViewHolder(parent: ViewGroup) : ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(com.cynenix.R.layout.listitem_gdpr_group, parent, false)
    ) {
        val text: TextView = itemView.findViewById(com.cynenix.R.id.textName)
    }

    class ConsentItemViewHolder(parent: ViewGroup, val listener: OnConsentCheckListener) : ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(com.cynenix.R.layout.listitem_gdpr_item, parent, false)
    ) {
        /**
         * Stays null until the holder is first bound to a consent row.
         */
        var disposable: Disposable? = null
        val switch: SwitchCompat = itemView.findViewById(com.cynenix.R.id.switchItem)
    }

    /**
     * Receives the parent group id, the consent id and the new checked state for each toggle made
     * after binding.
     */
    interface OnConsentCheckListener {
        fun onConsentStateChanged(groupId: String, id: String, value: Boolean)
    }
}
