/*
 * Shows consent view models as rows, each with its title, a bold trailing label and an optional
 * checkbox. Ticking a checkbox writes straight into that row's model, so getCheckedConsents reads
 * the current choices from the same list the rows were bound from. Tapping a row's text passes its
 * model to the listener.
 */
package com.cynenix.mobility.screens.login.consent

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.network.Consent

class ConsentAdapter(val items : List<ConsentViewModel>, val listener : OnConsentClick)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getCheckedConsents(): ArrayList<Consent> {
        // Keeps list order. It gives an empty list when nothing is checked. Returning an ArrayList
        // lets callers put the result into an Intent as a Serializable extra.
        return ArrayList(items.filter { it.checked }.map { it.consent })
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ConsentItem holders.
        val item = (holder as ConsentItem)
        val model = items[position]
        item.consentText.text = with(SpannableStringBuilder("${model.title} ${holder.itemView.context.getString(R.string.gdpr_listitem_more_label)}")) {
            // The trailing "more" label is shown in bold
            val mark = " ${holder.itemView.context.getString(R.string.gdpr_listitem_more_label)}"
            // For the title "Ads" and the label "more", the text is "Ads more" (length 8) and mark
            // is " more" (length 5), so characters 3 to 8 are bolded, the space included.
            setSpan(StyleSpan(Typeface.BOLD), length - mark.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return@with this
        }

        if(model.hasCheckbox) {
            item.checkbox.visibility = View.VISIBLE
            // Rows are recycled, so the old listener is removed before setting isChecked.
            // Otherwise setting the state would write into the previously bound model and could
            // fire tracking.
            item.checkbox.setOnCheckedChangeListener(null)
            item.checkbox.isChecked = model.checked
            item.checkbox.setOnCheckedChangeListener { _, checked ->
                if (model.consent == Consent.PERSONALIZED_MARKETING && checked) {
                    EventTracking.createEvent("Consent for personalized marketing activities").track()
                }
                model.checked = checked
            }
        } else {
            item.checkbox.visibility = View.GONE
        }
        item.consentText.setOnClickListener {
            listener.onConsentClick(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_consent, parent, false)
        return ConsentItem(view)
    }

}
