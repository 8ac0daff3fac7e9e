/*
 * Holds one consent row's text view and checkbox, looked up once per row view so that every
 * rebinding can reuse them.
 */
package com.cynenix.mobility.screens.login.consent

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R

class ConsentItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val consentText: TextView = itemView.findViewById(R.id.listitemConsentText)
        val checkbox: AppCompatCheckBox = itemView.findViewById(R.id.listitemConsentCheckbox)
}
