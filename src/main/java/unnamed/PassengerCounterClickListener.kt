/*
 * Handles the plus and minus buttons for one passenger kind. Id 0 adds the kind to the fragment's
 * selection and id 1 removes it; either one then writes the kind's new count into counterView.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.cynenix.ondemand.rider.views.passengerselector.PassengerKindDefinition
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelectorDialogFragment

class PassengerCounterClickListener(
        private val id: Int,
        private val kindDefinition: PassengerKindDefinition,
        private val counterView: TextView,
        private val fragment: PassengerSelectorDialogFragment
) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            // Adding stops at config.maxSelection: with a maximum of 4 and a total of 4, the click
            // does nothing.
            0 -> if (fragment.totalPassengerCount < fragment.config.maxSelection && fragment.getPassengerCount(
                            kindDefinition.kind
                    ) >= 0
            ) {
                fragment.passengersSelection.add(kindDefinition.kind)
                counterView.text = fragment.getPassengerCount(kindDefinition.kind).toString()
            }
            // Removing needs at least one passenger of this kind and keeps the total at one or
            // more, so a lone passenger cannot be removed.
            1 -> if (fragment.getPassengerCount(kindDefinition.kind) > 0 &&
                    fragment.totalPassengerCount > 1
            ) {
                fragment.passengersSelection.remove(kindDefinition.kind)
                counterView.text = fragment.getPassengerCount(kindDefinition.kind).toString()
            }
            else ->
                throw NullPointerException()
        }
    }

}
