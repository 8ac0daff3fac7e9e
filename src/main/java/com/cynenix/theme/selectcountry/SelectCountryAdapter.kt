/*
 * Shows one row per Locale, labelled with its display country, and passes the tapped row's Locale
 * to localeListener. Each click handler is attached once when its holder is created and reads the
 * holder's current adapterPosition, so it stays correct after rows are recycled.
 */
package com.cynenix.theme.selectcountry

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.widget.inflate
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeOneLineListItem
import java.util.Locale

/**
 * [RecyclerView.Adapter] class for displaying locale's in a [RecyclerView] list.
 */
class SelectCountryAdapter(
        private val locales: List<Locale>)
    : RecyclerView.Adapter<SelectCountryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var localeListener: ((Locale) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = locales.size

    /**
     * Stable ids come from the hash of the country code, so a row keeps its id however often it is
     * rebound.
     */
    override fun getItemId(position: Int): Long = locales[position].country.hashCode().toLong()

    /**
     * The cast relies on the inflated item layout's root being a ThemeOneLineListItem.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val locale = locales[position]

        (holder.itemView as ThemeOneLineListItem)
                .primaryText = locale.displayCountry
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.theme_adapter_item_select_country, false)
        val viewHolder = ViewHolder(view)

        view.setOnClickListener {
            // NO_POSITION occurs while a row is being removed or before layout completes, and the
            // click is dropped.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val locale = locales[viewHolder.adapterPosition]
            localeListener?.invoke(locale)
        }

        return viewHolder
    }
}
