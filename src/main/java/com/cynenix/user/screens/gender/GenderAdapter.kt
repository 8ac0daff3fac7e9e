/*
 * Drop-down adapter over the list from GenderItem.getGenderList, where entry 0 is a disabled
 * placeholder drawn with its own background.
 */
package com.cynenix.user.screens.gender

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.user.R

/**
 * The list is built once from context; resource must inflate to a TextView or the casts below
 * throw.
 */
class GenderAdapter(
    context: Context,
    resource: Int
) : ArrayAdapter<GenderItem>(context, resource, GenderItem.getGenderList(context)) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply {
            // Position 0 holds the UNDEFINED entry, so only it gets the info background, while
            // both branches share one text colour.
            if (position == 0) {
                setBackgroundColor(getColorCompat(R.color.theme_backgroundInfo))
                setTextColor(getColorCompat(R.color.theme_body))
            } else {
                setBackgroundColor(getColorCompat(R.color.theme_backgroundMain))
                setTextColor(getColorCompat(R.color.theme_body))
            }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            setPadding(0, paddingTop, 0, paddingBottom)
        }

    /**
     * Makes the placeholder at 0 unselectable in the drop-down.
     */
    override fun isEnabled(position: Int): Boolean = position != 0
}
