/*
 * A RecyclerView ListAdapter that turns a trip's steps into rows, with optional section headers
 * for the shuttle and public transport parts. Every list passed to submitList first goes through
 * calculateHeaderPositions, which may insert ShuttleHeader and TransitHeader markers.
 * getItemViewType maps each item to an integer code; onCreateViewHolder uses that code to inflate
 * the row and wire its click callbacks, and onBindViewHolder fills it from the item. Walk and
 * interchange rows, and the shuttle header, are bound using other items in the list (neighbouring
 * headers, ended shuttle steps, every shuttle step), which is why DIFF forces those rows to
 * rebind. The public callback properties are read at click time, so they can be assigned before or
 * after rows are created.
 */
package com.cynenix.ondemand.rider.screens.trips

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.UnknownStep
import com.cynenix.ondemand.rider.service.trips.VehicleType
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.mobility.screens.account.getString
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.format
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.setClickListenerOnce
import com.cynenix.theme.tripdetails.ThemeIntermediateStep
import com.cynenix.theme.tripdetails.ThemeOnDemandStepItem
import com.cynenix.theme.tripdetails.ThemePublicTransportStepDetailListItem
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * showVSPictures is handed to every ShuttleStepViewHolder and decides whether stop pictures are
 * loaded; showSectionHeaders turns header insertion in calculateHeaderPositions on.
 */
class OnDemandTripDetailsStepAdapter(
    val showVSPictures: Boolean = true,
    val showSectionHeaders: Boolean = false
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Data-less markers placed in the list between steps; DIFF treats any two Header instances as
     * the same item.
     */
    open class Header()
    class ShuttleHeader : Header()
    class TransitHeader : Header()

    /**
     * Receives the tapped step and its adapter position, which counts header rows as well as
     * steps.
     */
    var onStepClickListener: ((step: Step, position: Int) -> Unit)? = null
    var onStopEndClickListener: ((step: Step) -> Unit)? = null
    var onStopStartClickListener: ((step: Step) -> Unit)? = null
    /**
     * Fired by the action buttons of the shuttle and transit header rows.
     */
    var onShuttleActionClickListener: (() -> Unit)? = null
    var onTransitActionClickListener: (() -> Unit)? = null

    /**
     * Mutates the given list in place and returns it. With headers enabled and a non-empty list, a
     * ShuttleStep is required or error() throws IllegalStateException. The later header is always
     * inserted before the one at index 0, so the index found earlier still points at the right
     * place. Example: [Walk, Shuttle, Walk, Transit] gives shuttle index 1 and transit index 3;
     * the item at 2 is a WalkStep, so TransitHeader goes in at 2, then ShuttleHeader at 0:
     * [ShuttleHeader, Walk, Shuttle, TransitHeader, Walk, Transit].
     */
    private fun calculateHeaderPositions(list: MutableList<Any>?): MutableList<Any>? {

        if (showSectionHeaders && list != null && list.isNotEmpty()) {
            val firstShuttleStepIndex = list.indexOfFirst { it is ShuttleStep }
            val firstTransitStepIndex = list.indexOfFirst { it is TransitStep }

            if (firstShuttleStepIndex < 0) error("We can't display a trip without a shuttle step!")
            // With no transit step there is one section, so only a ShuttleHeader is added at the
            // top.
            if (firstTransitStepIndex < 0) {
                list.add(0, ShuttleHeader())
            } else when {
                // A header goes above the walk/interchange step leading into its section
                firstTransitStepIndex > firstShuttleStepIndex -> {
                    // A walk or interchange step just before the first transit step belongs to the
                    // transit section, so the header goes above it instead of directly above the
                    // transit step.
                    val walk = list.getOrNull(firstTransitStepIndex - 1)
                    if (walk is WalkStep || walk is InterchangeStep) {
                        list.add(firstTransitStepIndex - 1, TransitHeader())
                    } else {
                        list.add(firstTransitStepIndex, TransitHeader())
                    }
                    list.add(0, ShuttleHeader())
                }
                firstShuttleStepIndex > firstTransitStepIndex -> {
                    // Mirror case: transit comes first, so the ShuttleHeader is placed above the
                    // step leading into the first shuttle step and the TransitHeader opens the
                    // list.
                    val walk = list.getOrNull(firstShuttleStepIndex - 1)
                    if (walk is WalkStep || walk is InterchangeStep) {
                        list.add(firstShuttleStepIndex - 1, ShuttleHeader())
                    } else {
                        list.add(firstShuttleStepIndex, ShuttleHeader())
                    }
                    list.add(0, TransitHeader())
                }
            }
        }

        return list
    }

    override fun submitList(list: List<Any>?) {
        // toMutableList copies the input, so header insertion never alters the caller's list; a
        // null list stays null and is passed on unchanged.
        super.submitList(calculateHeaderPositions(list?.toMutableList()))
    }

    /**
     * Codes 0 to 6 are the contract with onCreateViewHolder. Code 4 is the fallback for anything
     * not matched, including UnknownStep; onBindViewHolder then throws unless that item really is
     * an UnknownStep.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is TransitStep -> 0
            item is WalkStep -> 1
            item is ShuttleStep -> 2
            item is InterchangeStep -> 3
            item is Header && item is ShuttleHeader -> 5
            item is Header && item is TransitHeader -> 6
            else -> 4
        }
    }

    /**
     * Click listeners are attached once per holder here, not on each bind, so each one looks up
     * the item from adapterPosition at click time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            TransitStepViewHolder(
                parent.inflate(
                    R.layout.ondemand_rider_listitem_details_step_transit,
                    false
                ) as ThemePublicTransportStepDetailListItem
            ).apply {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    // A recycled or removed row can report NO_POSITION; getItem would fail with
                    // it, so the click is dropped.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val step = getItem(position) as Step
                    onStepClickListener?.invoke(step, position)
                }
            }
        }
        1 -> {
            // Walk steps reuse the interchange layout; only the holder type and the binding
            // differ.
            WalkStepViewHolder(
                parent.inflate(
                    R.layout.ondemand_rider_listitem_details_step_interchange,
                    false
                ) as ThemeIntermediateStep
            ).apply {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val step = getItem(position) as Step
                    onStepClickListener?.invoke(step, position)
                }
            }
        }
        2 -> {
            ShuttleStepViewHolder(
                parent.inflate(
                    R.layout.ondemand_rider_listitem_details_step_shuttle,
                    false
                ) as ThemeOnDemandStepItem, showVSPictures
            ).apply {
                // The shuttle row's start and end virtual stop areas have their own callbacks,
                // separate from the click on the whole row.
                view.setVirtualStopStartClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setVirtualStopStartClickListener
                    val step = getItem(position) as Step
                    onStopStartClickListener?.invoke(step)
                }

                view.setVirtualStopEndClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setVirtualStopEndClickListener
                    val step = getItem(position) as Step
                    onStopEndClickListener?.invoke(step)
                }

                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val step = getItem(position) as Step
                    onStepClickListener?.invoke(step, position)
                }
            }
        }

        3 -> {
            InterchangeStepViewHolder(
                parent.inflate(
                    R.layout.ondemand_rider_listitem_details_step_interchange,
                    false
                ) as ThemeIntermediateStep
            ).apply {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val step = getItem(position) as Step
                    onStepClickListener?.invoke(step, position)
                }
            }
        }

        4 -> {
            // Gets a plain View with no click handling; binding only fills the mode text.
            UnknownStepViewHolder(parent.inflate(R.layout.ondemand_rider_listitem_details_step_unknown, false))
        }

        5 -> {
            ShuttleHeaderViewHolder(parent.inflate(R.layout.ondemand_rider_section_header, false)).apply {
                // The header button only forwards to the current onShuttleActionClickListener; the
                // header item itself is not passed.
                button.setClickListenerOnce { onShuttleActionClickListener?.invoke() }
            }
        }

        6 -> {
            TransitHeaderViewHolder(parent.inflate(R.layout.ondemand_rider_section_header, false)).apply {
                // This button's label and the header description are set in the holder's init, not
                // during binding.
                button.setClickListenerOnce { onTransitActionClickListener?.invoke() }
            }
        }

        else -> throw IllegalArgumentException("Unsupported viewType $viewType")
    }

    /**
     * Each branch needs the holder type and the item type to match; any other pairing throws
     * IllegalArgumentException. step is null for header rows, which is why the header branches
     * test only the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val step = item as? Step
        when {
            holder is TransitStepViewHolder && step is TransitStep -> {
                // Lines without colours fall back to white text on a black badge.
                val textColor = step.line.foregroundColor ?: Color.WHITE
                val backgroundColor = step.line.backgroundColor ?: Color.BLACK
                // Joins the step duration and the intermediate stop count with " · ". Example: 3
                // stops gives "<duration> · 3 <plural label>"; a null or empty stop list leaves
                // only the duration.
                holder.view.timeAndStopsSummaryText = (listOfNotNull(
                    step.duration().format(holder.itemView.context),
                    step.intermediateStops?.size?.takeIf { it > 0 }?.let {
                        "$it " + holder.itemView.context.resources.getQuantityString(
                            R.plurals.ondemand_rider_show_label_plural_intermediate_stops,
                            it
                        )
                    }
                ).joinToString(" · "))
                holder.view.startTimeText = holder.formatTime(step.departureTime)
                holder.view.endTimeText = holder.formatTime(step.arrivalTime)
                holder.view.startNameText = step.start.name
                holder.view.endNameText = step.end.name
                holder.view.headSignText = step.headsign
                // The short line name is preferred, and the long name is used when it is null.
                holder.view.lineIconText = step.line.shortName ?: step.line.longName
                holder.view.lineIconTextColor = textColor
                holder.view.lineIconFillColor = backgroundColor
                // The line's background colour also tints both stop circles, the connector and the
                // badge outline, so the row reads as one line.
                holder.view.startStopCircleColor = backgroundColor
                holder.view.endStopCircleColor = backgroundColor
                holder.view.verticalLineConnectionColor = backgroundColor
                holder.view.lineIconOutlineColor = backgroundColor
                // Several rail-like vehicle types share one icon, and any type not listed falls
                // back to the hub icon.
                holder.view.typeDrawable = holder.view.context.getDrawableCompat(when (step.line.vehicleType) {
                    VehicleType.BUS -> R.drawable.ondemand_rider_ic_cm_bus
                    VehicleType.HIGH_SPEED_RAIL -> R.drawable.ondemand_rider_ic_cm_urbanrail
                    VehicleType.SUBWAY -> R.drawable.ondemand_rider_ic_cm_subway
                    VehicleType.CABLE_CAR,
                    VehicleType.GONDOLA_LIFT,
                    VehicleType.FUNICULAR,
                    VehicleType.RAIL -> R.drawable.ondemand_rider_ic_logo_sbahn
                    VehicleType.TRAM -> R.drawable.ondemand_rider_ic_cm_tram
                    else -> R.drawable.ondemand_rider_ic_cm_hub
                })
                holder.view.setIntermediateStops(step.intermediateStops?.map {
                    // Each stop is labelled by its name, else its id, else its location's
                    // toString.
                    it.name ?: it.id ?: it.location.toString()
                }.orEmpty())
            }
            holder is WalkStepViewHolder && step is WalkStep -> {
                // Positions count header rows too, so the neighbours looked at here may be headers
                // as well as steps.
                val nextItem = if (position + 1 < itemCount) getItem(position + 1) else null
                val previousItem = if (position - 1 >= 0) getItem(position - 1) else null
                val isFirstStep = position == 0
                val isLastStep = position == itemCount - 1
                // Start time and name appear only when the walk opens the list or a section (first
                // row, or directly after a header); end time and name appear only on the last row.
                val isNextToShuttleOrTransitHeader = isFirstStep || previousItem is TransitHeader || previousItem is ShuttleHeader

                holder.view.startTime = if (isNextToShuttleOrTransitHeader) holder.formatTime(step.departureTime) else null
                holder.view.startText = if (isNextToShuttleOrTransitHeader) step.start.name else null
                holder.view.endTime = if (isLastStep) holder.formatTime(step.arrivalTime) else null
                holder.view.endText = if (isLastStep) step.end.name else null
                holder.view.description = holder.view.getString(R.string.ondemand_rider_checkout_label_detail_walk, step.duration().format(holder.itemView.context))
                holder.view.icon = holder.view.context.getDrawableCompat(R.drawable.ondemand_rider_ic_walk)
                // The row is dimmed to 0.2 when it leads into a shuttle step in its end state, or
                // when it is the final row after such a step.
                holder.view.alpha =
                    if ((nextItem is ShuttleStep && nextItem.inEndState()) || (previousItem is ShuttleStep && previousItem.inEndState() && nextItem == null)) {
                        0.2f
                    } else {
                        1.0f
                    }
            }
            holder is ShuttleStepViewHolder && step is ShuttleStep -> {
                holder.view.startTimeText = holder.formatTime(step.departureTime)
                holder.view.endTimeText = holder.formatTime(step.arrivalTime)
                holder.view.startNameText = step.start.name
                holder.view.endNameText = step.end.name
                // For shuttles the head sign slot shows the vehicle's licence plate, and the name
                // slot shows its model.
                holder.view.headSignText = step.vehicle?.licensePlate
                holder.view.vehicleNameText = step.vehicle?.model

                holder.view.lineIconText = step.line.longName
                holder.view.lineIconTextColor = step.line.foregroundColor ?: Color.WHITE
                holder.view.color = step.line.backgroundColor ?: Color.BLACK
                holder.view.arrivalTimeText = step.duration().format(holder.itemView.context)
                // A shuttle step in its end state is dimmed the same way as the walk rows around
                // it.
                holder.view.alpha = if (step.inEndState()) 0.2f else 1.0f

                val vehicleImageUrl = step.vehicle?.pictureUrl
                val imageView = holder.view.vehicleImageView
                // Cancels any pending Picasso load for this recycled ImageView, so an image from
                // an earlier binding cannot arrive after the new one is set.
                Picasso.with(imageView.context).cancelRequest(imageView)
                // A missing or invalid URL shows the default shuttle image at once; only the
                // invalid case is logged.
                if (vehicleImageUrl == null) {
                    imageView.setImageResource(R.mipmap.ondemand_rider_img_shuttle)
                } else if (!URLUtil.isValidUrl(vehicleImageUrl)) {
                    imageView.setImageResource(R.mipmap.ondemand_rider_img_shuttle)
                    Timber.e("Invalid $vehicleImageUrl image URL")
                } else {
                    val creator: RequestCreator = Picasso.with(imageView.context)
                        .load(vehicleImageUrl)
                    creator.noFade()
                    creator.placeholder(R.mipmap.ondemand_rider_img_shuttle)
                    creator.error(R.mipmap.ondemand_rider_img_shuttle)
                    creator.into(imageView)
                }

                // When showVSPictures is false, the stop image views are not touched by this
                // binding.
                val shouldDisplayImages = holder.showVSPictures
                if (shouldDisplayImages) {
                    holder.loadStopImage(step.start.pictureUrl, holder.view.stopStartImageView)
                    holder.loadStopImage(step.end.pictureUrl, holder.view.stopEndImageView)
                }
            }
            holder is InterchangeStepViewHolder && step is InterchangeStep -> {
                val nextItem = if (position + 1 < itemCount) getItem(position + 1) else null
                // Unlike a walk row, an interchange row shows its start only directly after a
                // header; at position 0 the previous item is null, so the check is false.
                val isNextToShuttleOrTransitHeader = (if (position - 1 >= 0) getItem(position - 1) else null).let { it is ShuttleHeader || it is TransitHeader }
                // waitingTime and walkingTime are taken as minutes. Example: waiting 3 and walking
                // 2 gives the interchange label with 5 minutes followed by "(walk label with 2
                // minutes)". Walking only gives the walk label, waiting only gives the interchange
                // label, and neither falls back to the walk label with step.duration().
                holder.view.description = (
                    when {
                        step.waitingTime > 0 && step.walkingTime > 0 ->
                            holder.view.getString(R.string.ondemand_rider_checkout_label_detail_interchange, (step.waitingTime + step.walkingTime).let { Duration.of(it, ChronoUnit.MINUTES) }.format(holder.itemView.context)) +
                                    " " +
                                    "(${holder.view.getString(R.string.ondemand_rider_checkout_label_detail_walk, step.walkingTime.let { Duration.of(it, ChronoUnit.MINUTES) }.format(holder.itemView.context))})"
                        step.walkingTime > 0 -> holder.view.getString(R.string.ondemand_rider_checkout_label_detail_walk, step.walkingTime.let { Duration.of(it, ChronoUnit.MINUTES) }.format(holder.itemView.context))
                        step.waitingTime > 0 -> holder.view.getString(R.string.ondemand_rider_checkout_label_detail_interchange, step.waitingTime.let { Duration.of(it, ChronoUnit.MINUTES) }.format(holder.itemView.context))
                        else -> holder.view.getString(R.string.ondemand_rider_checkout_label_detail_walk, step.duration().format(holder.itemView.context))
                    }
                )
                holder.view.startTime = if (isNextToShuttleOrTransitHeader) holder.formatTime(step.departureTime) else null
                holder.view.startText = if (isNextToShuttleOrTransitHeader) step.start.name else null
                holder.view.icon = holder.view.context.getDrawableCompat(R.drawable.ondemand_rider_ic_cm_step_interchange)
                // Interchange rows are dimmed only when the next item is a shuttle step in its end
                // state.
                holder.view.alpha =
                    if (nextItem is ShuttleStep && nextItem.inEndState()) {
                        0.2f
                    } else {
                        1.0f
                    }
            }
            holder is ShuttleHeaderViewHolder -> {
                // The cancel button shows only when every ShuttleStep in the current list is both
                // in a cancelable state and cancellable. INVISIBLE keeps its space in the layout,
                // so the header height does not change.
                val isCancellable = currentList.filterIsInstance<ShuttleStep>()
                    .all { shuttleStep -> shuttleStep.inCancelableState() && shuttleStep.cancellable }

                holder.button.text = holder.itemView.getString(R.string.ondemand_rider_active_booking_button_cancel)
                holder.description.text = holder.itemView.getString(R.string.ondemand_rider_trip_steps_shuttle)
                holder.button.visibility = if (isCancellable) View.VISIBLE else View.INVISIBLE
            }

            // Nothing to bind, since this holder's texts are fixed in its init.
            holder is TransitHeaderViewHolder -> {
            }

            holder is UnknownStepViewHolder && step is UnknownStep -> {
                // Shows the raw mode of a step the adapter has no dedicated layout for.
                holder.itemView.findViewById<TextView>(R.id.stepMode).text = step.mode
            }
            else -> throw IllegalArgumentException("Unsupported combination of holder $holder and step $step")
        }
    }

    /**
     * Formats only the time of day through DateUtils, which follows the device's locale and
     * 12/24-hour setting.
     */
    private abstract class BaseStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun formatTime(instant: Instant) = DateUtils.formatDateTime(itemView.context, instant.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)
    }

    private class ShuttleStepViewHolder(val view: ThemeOnDemandStepItem, val showVSPictures: Boolean) :
        BaseStepViewHolder(view) {
        /**
         * Same cancel, validate and load sequence as the vehicle image, but with the place icon as
         * fallback, placeholder and error image, and with the loaded picture cropped to a circle.
         */
        fun loadStopImage(url: String?, imageView: ImageView) {
            val fallbackDrawable = imageView.context.getDrawableCompat(R.drawable.ondemand_rider_ic_place)

            Picasso.with(imageView.context).cancelRequest(imageView)
            if (url == null) {
                imageView.setImageDrawable(fallbackDrawable)
                return
            } else if (!URLUtil.isValidUrl(url)) {
                imageView.setImageDrawable(fallbackDrawable)
                Timber.e("Invalid $url image URL")
                return
            }

            val creator: RequestCreator = Picasso.with(imageView.context)
                .load(url)
            creator.noFade()
            creator.transform(CropCircleTransformation())
            creator.placeholder(fallbackDrawable)
            creator.error(fallbackDrawable)
            creator.into(imageView)
        }
    }
    private class TransitStepViewHolder(val view: ThemePublicTransportStepDetailListItem) : BaseStepViewHolder(view)
    private class WalkStepViewHolder(val view: ThemeIntermediateStep) : BaseStepViewHolder(view)
    private class InterchangeStepViewHolder(val view: ThemeIntermediateStep) : BaseStepViewHolder(view)
    /**
     * Does not extend BaseStepViewHolder, since unknown steps show no times.
     */
    private class UnknownStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Description and button label are constant for this header, so they are set once when the
     * holder is created.
     */
    private class TransitHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: ThemeButton

        init {
            view.findViewById<TextView>(R.id.ondemand_rider_section_header_description)
                .text = view.getString(R.string.ondemand_rider_trip_steps_public_transport)
            button = view.findViewById(R.id.ondemand_rider_section_header_actionButton)
            button.text = view.getString(R.string.ondemand_rider_active_booking_button_ticket)
        }
    }

    private class ShuttleHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up lazily on first access; their text and visibility are set on
         * every bind, since the button depends on the shuttle steps' states.
         */
        val description by lazy { itemView.findViewById<TextView>(R.id.ondemand_rider_section_header_description) }
        val button by lazy { itemView.findViewById<ThemeButton>(R.id.ondemand_rider_section_header_actionButton) }
    }

    companion object {
        /**
         * Steps are matched by uuid, so a step whose fields change keeps its row and is only
         * rebound.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
                oldItem is Step && newItem is Step -> oldItem.uuid == newItem.uuid
                // Any two headers count as the same item, even a ShuttleHeader and a
                // TransitHeader, so a header change at a position is treated as a content change
                // there.
                oldItem is Header && newItem is Header -> true
                else -> false
            }

            // Shuttle headers, walk steps and interchange steps always report changed contents,
            // because how they are bound depends on other items (cancel state of every shuttle
            // step, neighbouring headers and ended shuttles), which equality of the item alone
            // would miss.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when {
                oldItem is ShuttleHeader && newItem is ShuttleHeader -> false
                oldItem is WalkStep && newItem is WalkStep -> false
                oldItem is InterchangeStep && newItem is InterchangeStep -> false
                else -> oldItem == newItem
            }
        }
    }
}
