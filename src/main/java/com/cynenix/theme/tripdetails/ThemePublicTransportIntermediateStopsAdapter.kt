/*
 * RecyclerView adapter that shows each intermediate stop as a text row with a stroked circle icon.
 * Items of any type are displayed through toString, and the shared circleColor is applied to each
 * row's icon stroke at bind time. The click callback is wired once per holder in
 * onCreateViewHolder and reports the row's position when the click happens. Assigning
 * intermediateStops or circleColor triggers no notify call, so rows already shown change only on
 * rebind.
 */
package com.cynenix.theme.tripdetails

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.theme.R

class ThemePublicTransportIntermediateStopsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list yields zero items.
     */
    var intermediateStops: List<Any>? = null

    @ColorInt
    var circleColor: Int = Color.WHITE

    var clickListener: ((pos: Int, view: View) -> Unit)? = null

    override fun getItemCount(): Int = intermediateStops?.size ?: 0

    override fun onBindViewHolder(holderPublicTransport: RecyclerView.ViewHolder, pos: Int) {
        val intermediateStopHolder = (holderPublicTransport as PublicTransportIntermediateStopsViewHolder)
        // getOrNull returns null for an out-of-range position, and that null clears the row text.
        val intermediateStop = intermediateStops?.getOrNull(pos)?.toString()
        @ColorInt val circleColor = circleColor
        with(intermediateStopHolder.itemView) {
            findViewById<TextView>(R.id
                .intermediateStopName).text = intermediateStop
            findViewById<ImageView>(R.id
                .intermediateStopIcon).run {
                // The dimension, though named strokeColor, is the stroke width in pixels, paired
                // with circleColor as the stroke color; the cast requires the icon's drawable to
                // be a GradientDrawable.
                val strokeColor = context.resources
                    .getDimensionPixelSize(R.dimen
                        .theme_pt_trip_detail_intermediate_stops_stroke_width)
                (this.drawable as GradientDrawable).setStroke(strokeColor, circleColor)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView
            .ViewHolder {
        val viewItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.theme_view_pt_intermediate_stops_list_item, parent, false)
        val viewHolder = PublicTransportIntermediateStopsViewHolder(viewItem)
        // adapterPosition is read at click time, so it follows later moves of the item, and it can
        // be RecyclerView.NO_POSITION (-1) during layout changes, which is passed to the callback
        // as is.
        viewItem.setOnClickListener { clickListener?.invoke(viewHolder.adapterPosition, it) }
        return viewHolder
    }

    class PublicTransportIntermediateStopsViewHolder(
        listItemView: View
    ) : RecyclerView.ViewHolder(listItemView)
}
