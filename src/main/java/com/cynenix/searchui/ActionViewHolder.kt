/*
 * Shows one action row by putting a suggestion's title and icon drawable into the row's
 * single-line list item; PlacesAdapter creates it and calls bind each time it binds the row.
 */
package com.cynenix.searchui

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.theme.model.Suggestion
import com.cynenix.theme.widget.ThemeOneLineListItem

class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  fun bind(currentLocationSuggestion: Suggestion<*>) {
    val item = itemView.findViewById<ThemeOneLineListItem>(R.id.actionItem)
    item.primaryText = currentLocationSuggestion.title
    item.leadingIcon = ContextCompat.getDrawable(itemView.context, currentLocationSuggestion.icon)
  }
}
