/*
 * Binds a station-select component to an autocomplete text field and turns typing into stop
 * searches. On bind it either shows the component's saved text and error or shows a loading text
 * and asks for the nearest stop. It then subscribes to text changes, debouncing them and passing
 * them to the search listener. Results come back through the two listener callbacks, which fill
 * the suggestion adapter or the field itself. Dropdown picks and nearest-stop results fire events
 * with the bound component id, and the single subscription is replaced on each bind and disposed
 * on detach.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.OnNearestStopReceivedListener
import com.cynenix.publictransport.vendingmachine.components.OnStopSuggestionsReceivedListener
import com.cynenix.publictransport.vendingmachine.components.StopSearchListener
import com.cynenix.publictransport.vendingmachine.components.StopSuggestionAdapter
import com.cynenix.publictransport.vendingmachine.components.component.NearestStationSelectComponent
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.search.model.Place
import com.cynenix.tools.hideKeyboard
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class NearestStationSelectComponentViewHolder(
    parent: ViewGroup,
    private val eventListener: EventListener,
    private val stopSearchListener: StopSearchListener?,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) :
    ComponentViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.publictransport_vm_component_neareststationselect,
            parent,
            false
        )
    ), OnStopSuggestionsReceivedListener, OnNearestStopReceivedListener {

    /**
     * One adapter serves every bind of this holder; it is emptied after each pick.
     */
    private val stopSuggestionAdapter = StopSuggestionAdapter(itemView.context)

    private val autocomplete: AppCompatAutoCompleteTextView = itemView.findViewById(R.id.autocomplete)
    private val tilAutocomplete: TextInputLayout = itemView.findViewById(R.id.tilAutocomplete)
    private val progress: ProgressBar = itemView.findViewById(R.id.progress)

    /**
     * Event lambdas read this field when they fire, so after a rebind even older callbacks report
     * the newly bound id.
     */
    private var currentId: String? = null
    private val errorText = itemView.context.getString(R.string.publictransport_ticket_show_label_invalid_station)
    private var disposable: Disposable? = null

    override fun bind(component: Component<*, *>, listener: EventListener) {
        val nearestComponent = component as NearestStationSelectComponent

        // Disposes the previous component's text subscription so a recycled view stops sending
        // searches and events for it.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }

        // keep the component id on the view and for outgoing events
        itemView.tag = nearestComponent.id
        currentId = nearestComponent.id

        // set all information
        tilAutocomplete.hint = nearestComponent.label
        autocomplete.isEnabled = !nearestComponent.disabled
        autocomplete.setAdapter(stopSuggestionAdapter)

        autocomplete.setOnItemClickListener { parent, _, position, _ ->
            tilAutocomplete.error = null
            autocomplete.hideKeyboard()
            val nearest = parent.getItemAtPosition(position) as Place
            eventListener.onEventFired(
                Event(
                    currentId, nearest.id, getDisplayText(nearest)
                )
            )
            stopSuggestionAdapter.clear()
        }

        // Blank text means no stop is set yet; progress stays visible until onNearestStopReceived
        // hides it.
        if (nearestComponent.text.isNullOrBlank()) {
            autocomplete.setText(R.string.publictransport_vendingmachine_nearest_station_loading_state_text)
            stopSearchListener?.onNearestStopRequest(this)
            progress.visibility = View.VISIBLE
        } else {
            autocomplete.setText(nearestComponent.text)
            autocomplete.setSelection(requireNotNull(nearestComponent.text).length)

            // Text without a value means the entry never resolved to a stop, so an error always
            // shows, falling back to the generic invalid-station text.
            if (nearestComponent.value.isNullOrBlank()) {
                tilAutocomplete.error = if (nearestComponent.error.isNullOrBlank()) {
                    errorText
                } else nearestComponent.error
            } else {
                autocomplete.dismissDropDown()
                tilAutocomplete.error = nearestComponent.error
            }
        }

        // Subscribing after setText makes the bound text the skipped initial value, so binding
        // itself never triggers a search.
        disposable = autocomplete.textChanges()
            .skipInitialValue()
            .filter { !autocomplete.isPerformingCompletion } // skip text changes caused by picking a suggestion
            .map { it.toString() }
            .doOnNext {
                // Each typed character marks the field invalid at once, before the debounce, until
                // a stop is picked.
                tilAutocomplete.error = if (nearestComponent.error.isNullOrBlank()) {
                    errorText
                } else nearestComponent.error
            }
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(ioScheduler)
            .doOnNext {
                // Checks the value captured at bind time; if one existed, every debounced edit
                // sends a null value to clear it, and this runs before distinctUntilChanged, so
                // repeats still send it.
                if (!nearestComponent.value.isNullOrBlank()) {
                    listener.onEventFired(
                        Event(
                            currentId, null, it
                        )
                    )
                }
            }
            .distinctUntilChanged()
            .filter { it.length >= 3 }
            .observeOn(mainScheduler)
            .subscribe(
                {
                    // Only new texts of three or more characters reach here, so "Ma" never
                    // searches and "Mai" does; passing this routes results to
                    // onSuggestionsReceived.
                    stopSearchListener?.onStationSearchRequest(it, this)
                },
                { throwable ->
                    Timber.e(throwable)
                }
            )
    }

    /**
     * Builds "name, description", for example "Central, Platform 2", or just the name when the
     * description is null.
     */
    fun getDisplayText(nearest: Place): String {
        return StringBuilder()
            .append(nearest.name)
            .apply {
                nearest.description?.let {
                    append(", ")
                    append(it)
                }
            }
            .toString()
    }

    override fun onDetachViewHolder() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * Setting empty text on failure passes through the text pipeline, but the length filter stops
     * it from searching.
     */
    override fun onNearestStopReceived(nearest: Place?) {
        progress.visibility = View.GONE

        if (nearest == null) {
            tilAutocomplete.error = errorText
            autocomplete.setText("")
            // no new stops are requested here; the user searches manually
        } else {
            autocomplete.hideKeyboard()
            val displayText = getDisplayText(nearest)
            autocomplete.setText(displayText)
            autocomplete.setSelection(displayText.length)
            tilAutocomplete.error = null
            // Uses the constructor's listener, not the one passed to bind, as the dropdown pick
            // does too.
            eventListener.onEventFired(Event(currentId, nearest.id, displayText))
        }
    }

    override fun onSuggestionsReceived(places: List<Place>) {
        // Suggestions arriving after detach are dropped; they are applied again once a later bind
        // creates a live subscription.
        if (disposable != null && !disposable!!.isDisposed) {
            stopSuggestionAdapter.clear()
            stopSuggestionAdapter.addAll(places)
        }
    }

    companion object
}
