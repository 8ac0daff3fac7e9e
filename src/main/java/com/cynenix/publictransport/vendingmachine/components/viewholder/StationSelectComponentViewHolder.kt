/*
 * Binds a station search field whose typed text is turned into search requests and whose picked
 * suggestion is sent to the event listener as a chosen station. Each bind disposes the previous
 * text subscription, applies the component's id, label, text and error, then builds a new
 * subscription: keystrokes set the error hint, are debounced, may be sent as a query event, and,
 * once they are new and long enough, go to the stop search listener with this holder as callback.
 * Results come back through onSuggestionsReceived, which fills the shared suggestion adapter only
 * while that subscription is live; onDetachViewHolder ends it.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.OnStopSuggestionsReceivedListener
import com.cynenix.publictransport.vendingmachine.components.StopSearchListener
import com.cynenix.publictransport.vendingmachine.components.StopSuggestionAdapter
import com.cynenix.publictransport.vendingmachine.components.component.StationSelectComponent
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.search.model.Place
import com.cynenix.tools.hideKeyboard

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * A ViewHolder for the station select component. The component allows searching for stations and passes relevant
 * events to the listener. The search itself is delegated to the given station search listener.
 *
 * Do not call the process on [StopSearchListener] on the main thread!
 *
 */
internal class StationSelectComponentViewHolder(
        parent: ViewGroup,
        private val eventListener: EventListener,
        private val stopSearchListener: StopSearchListener?,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) : ComponentViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.publictransport_vm_component_stationselect, parent, false)), OnStopSuggestionsReceivedListener {

    /**
     * Dropdown input; its adapter and click listener are set again on every bind.
     */
    private val autocomplete: AutoCompleteTextView = itemView.findViewById(R.id.autocomplete)
    private val tilAutocomplete: TextInputLayout = itemView.findViewById(R.id.tilAutocomplete)
    /**
     * Default error message, shown when the component supplies none of its own.
     */
    private val errorText: String = itemView.context.getString(R.string.publictransport_ticket_show_label_invalid_station)
    /**
     * Created once per holder and reused across binds; it is cleared after a pick and refilled by
     * onSuggestionsReceived.
     */
    private val stopSuggestionAdapter: StopSuggestionAdapter = StopSuggestionAdapter(itemView.context)
    /**
     * Text-change subscription of the current bind; null before the first bind.
     */
    private var disposable: Disposable? = null

    override fun bind(component: Component<*, *>, listener: EventListener) {
        val component = component as StationSelectComponent

        // A recycled holder must stop the old component's stream, or keystrokes would keep firing
        // events with the old component's id.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }

        with(tilAutocomplete) {
            tag = component.id
            hint = component.label
        }

        with(autocomplete) {
            isEnabled = !component.disabled
            setAdapter(stopSuggestionAdapter)
            // A pick fires an event with the component id, the place id and a description, then
            // clears the suggestions.
            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                tilAutocomplete.error = null
                val place = parent.getItemAtPosition(position) as Place
                autocomplete.hideKeyboard()

                // For example, name "Central" and description "North" give "Central, North"; an
                // empty description gives just "Central".
                val description = StringBuilder(place.name)
                if (!place.description.isNullOrEmpty()) {
                    description.append(", ").append(place.description)
                }

                eventListener.onEventFired(Event(component.id, place.id, description.toString()))
                stopSuggestionAdapter.clear()
            }
        }

        val componentText = component.text
        val componentValue = component.value

        if (componentText != null) {
            autocomplete.setText(componentText)
            // Puts the cursor at the end of the restored text.
            autocomplete.setSelection(componentText.length)
        }

        // A blank value means no station is chosen yet, so an error is always shown, falling back
        // to errorText.
        if (componentValue.isNullOrBlank()) {
            tilAutocomplete.error =
                    if (component.error.isNullOrBlank()) errorText
                    else component.error
        } else {
            // With a chosen station, any open dropdown is closed and only the component's own
            // error is shown.
            autocomplete.dismissDropDown()
            tilAutocomplete.error = component.error
        }

        // Chain order matters: typing marks the field invalid at once, but searching waits until
        // 500 ms pass without new text.
        disposable = autocomplete.textChanges()
                .skipInitialValue()
                .filter { !autocomplete.isPerformingCompletion } // ignore when autocomplete sets text
                .map { it.toString() }
                .doOnNext {
                    // Any edit invalidates a chosen station until a suggestion is picked again.
                    tilAutocomplete.error =
                            if (component.error.isNullOrBlank()) errorText
                            else component.error
                }
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(ioScheduler)
                .doOnNext {
                    // The query event is sent only when the bound component already has a value;
                    // it is fired on ioScheduler.
                    if (!component.value.isNullOrBlank()) {
                        // allow token
                        listener.onEventFired(Event(component.id, query = it))
                    }
                }
                .distinctUntilChanged()
                .filter { it.length >= 3 }
                .observeOn(mainScheduler)
                .subscribe({
                    // Passing this holder as callback routes results to onSuggestionsReceived.
                    stopSearchListener?.onStationSearchRequest(it, this)
                }, {
                    Timber.e(it)
                })
    }

    override fun onDetachViewHolder() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun onSuggestionsReceived(places: List<Place>) {
        // Results that arrive after dispose, for example after detach or rebind, are ignored.
        if (disposable?.isDisposed == false) {
            stopSuggestionAdapter.clear()
            stopSuggestionAdapter.addAll(places)
        }
    }

    companion object
}
