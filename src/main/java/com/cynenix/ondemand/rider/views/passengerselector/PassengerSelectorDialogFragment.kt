/*
 * Shows a bottom sheet where the rider picks how many passengers of each configured kind travel
 * and, optionally, whether a wheelchair is needed. The configuration arrives as a parcelable
 * argument set by newInstance, and the selection starts as a mutable copy of its preselected list,
 * where each entry is one passenger's kind. Each definition gets a row with a counter and increase
 * and decrease buttons whose handlers receive this fragment. Saving hands the current state to the
 * first Listener found on the context, activity or parent fragment. onCreateView assigns
 * savePassengers, and onViewCreated uses it and sets state.
 */
package com.cynenix.ondemand.rider.views.passengerselector

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynenix.ondemand.rider.R
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.ThemeButton
import com.cynenix.utils.getDrawableCompat
import unnamed.PassengerCounterClickListener
import kotlinx.android.synthetic.main.ondemand_rider_fragment_passenger_selector.*

class PassengerSelectorDialogFragment : BottomSheetDialogFragment() {

    // Resolved on first use, so it must not be read before the fragment's view exists;
    // onViewCreated is the first place it is read.
    private val passengerItemContainer: LinearLayout? by lazy {
        view?.findViewById<LinearLayout>(R.id.passengerItemContainer)
    }

    val config: PassengerConfiguration by lazy {
        // Arguments are expected to come from newInstance; if the key is missing the cast of null
        // to a non-null type throws.
        arguments?.getParcelable<PassengerConfiguration>(CONFIG_EXTRA) as PassengerConfiguration
    }

    // Copied once from the preselection, so edits here leave the configuration untouched; e.g.
    // preselection [adult, adult, child] starts as the same three entries.
    val passengersSelection: MutableList<String> by lazy { config.preselection.passengers.toMutableList() }

    // Counts matching entries, e.g. [adult, adult, child] gives 2 for adult and 0 for an unknown
    // kind.
    fun getPassengerCount(kind: String): Int = passengersSelection.count { it == kind }

    // Sums per-definition counts, so entries whose kind has no definition are ignored; definitions
    // adult and child over [adult, adult, child] give 3.
    val totalPassengerCount: Int
        get() = config.definitions.fold(0) { acc, definition ->
            acc + getPassengerCount(definition.kind)
        }

    interface Listener {
        fun onPassengerSelected(passengerSelection: PassengerSelection)
        fun onPassengerCanceled()
    }

    // Looks for a Listener on the context, then the activity, then the parent fragment, and throws
    // IllegalStateException via error when none implements it.
    override fun onCancel(dialog: DialogInterface) {
        ((context as? Listener)
                ?: (activity as? Listener)
                ?: (parentFragment as? Listener)
                ?: error(
                        "The Activity or the ParentFragment using this fragment must implement " +
                                "the ${Listener::class.java} interface"
                )).onPassengerCanceled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ondemand_rider_fragment_passenger_selector, container, false).also {
        // Bound here rather than in onViewCreated so the lateinit field is set before
        // onViewCreated reads it.
        savePassengers = it.findViewById(R.id.fragmentPassengerSelectorSavePassengers)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config.definitions.forEach { passengerDefinition ->
            val passengerItem = LayoutInflater.from(context).inflate(R.layout.ondemand_rider_passenger_item, null)
            val passengerSelectorLabel = passengerItem.findViewById<ThemeBaselineGridTextView>(R.id.passengerSelectorLabel)
            passengerSelectorLabel.setText(passengerDefinition.title)
            val passengerCounter = passengerItem.findViewById<TextView>(R.id.passengerCounter)
            // Preselected amount of this passenger kind
            val passengerCount = config.preselection.passengers.count { it == passengerDefinition.kind }
            passengerCounter.text = passengerCount.toString()

            // Increase button
            val passengerIncrease = passengerItem.findViewById<ThemeButton>(R.id.passengerIncrease)
            passengerIncrease.setCompoundDrawablesRelativeWithIntrinsicBounds(
                requireContext().getDrawableCompat(R.drawable.ondemand_rider_ic_plus),
                null,
                null,
                null
            )
            // Adds one entry of this kind while the total stays within config.maxSelection.
            passengerIncrease.setOnClickListener(PassengerCounterClickListener(0, passengerDefinition, passengerCounter, this))

            // Decrease button
            val passengerDecrease = passengerItem.findViewById<ThemeButton>(R.id.passengerDecrease)
            passengerDecrease.setCompoundDrawablesRelativeWithIntrinsicBounds(
                requireContext().getDrawableCompat(R.drawable.ondemand_rider_ic_minus),
                null,
                null,
                null
            )
            // Removes one entry of this kind, but never the last passenger.
            passengerDecrease.setOnClickListener(PassengerCounterClickListener(1, passengerDefinition, passengerCounter, this))

            // When passengerItemContainer resolves to null, the row is never added.
            passengerItemContainer?.addView(passengerItem)
        }

        passengerSelectorAccesibility.visibility = if (config.accessibilityVisible) View.VISIBLE else View.GONE

        // When the row is hidden, no listener is attached and state keeps the preselected
        // wheelchair value.
        if (config.accessibilityVisible) {
            passengerSelectorWheelchairItem.selectionControlChecked = config.preselection.wheelchairSelected
            passengerSelectorWheelchairItem.setSelectionListener { _, isChecked ->
                state = PassengerSelection(passengersSelection, isChecked)
            }
        }

        savePassengers.setOnClickListener {
            val isSelected = totalPassengerCount > 0
            // With a total of zero the click does nothing and the sheet stays open.
            if (isSelected) {
                ((context as? Listener)
                    ?: (activity as? Listener)
                    ?: (parentFragment as? Listener)
                    ?: error(
                        "The Activity or the ParentFragment using this fragment must implement " +
                            "the ${Listener::class.java} interface"
                    )).onPassengerSelected(state)

                // Closes the sheet after notifying; dismissing a DialogFragment does not call
                // onCancel, so onPassengerCanceled is not called.
                dismiss()
            }
        }

        // Set last in onViewCreated but before any click can happen, so the save handler never
        // reads it uninitialized.
        state = PassengerSelection(passengersSelection, config.preselection.wheelchairSelected)
    }

    companion object {
        private const val CONFIG_EXTRA = "CONFIG_EXTRA"

        /**
         * Creates the fragment with the configuration stored in its arguments, which is where
         * config reads it.
         */
        fun newInstance(passengerSelectorConfiguration: PassengerConfiguration): PassengerSelectorDialogFragment {
            val fragment = PassengerSelectorDialogFragment()

            val args = Bundle()
            args.putParcelable(CONFIG_EXTRA, passengerSelectorConfiguration)
            fragment.arguments = args

            return fragment
        }
    }

    lateinit var savePassengers: Button

    // Holds the selection sent on save; replaced whenever the wheelchair switch changes.
    lateinit var state: PassengerSelection
}
