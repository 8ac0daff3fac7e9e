/*
 * A bottom sheet that offers the payment types listed in its arguments and reports the chosen one
 * to its parent fragment. onAttach takes the parent fragment as the Communicator when it
 * implements that interface. onViewCreated reads the string list stored under
 * "payment_option_list" and shows the PayPal and credit card rows only when their keys appear in
 * it. A tap on either row passes "paypal" or "credit_card" to the listener and then dismisses the
 * sheet. The action sheet's secondary button only dismisses.
 */
package com.cynenix.pay.screens.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynenix.pay.R
import com.cynenix.theme.widget.ThemeActionSheet
import com.cynenix.theme.widget.ThemeOneLineListItem

class AddPaymentBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
    }

    lateinit var listener: Communicator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must implement Communicator; otherwise listener stays unset and the
        // first row tap fails when it reads the property.
        parentFragment.let {
            if (it is Communicator) {
                listener = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.pay_fragment_bottom_sheet_dialog_fragement_payment_selector,
                container,
                false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold an ArrayList of strings under this key. With no arguments the
        // value is null and this cast fails.
        val paymentOptionsList = arguments?.getSerializable("payment_option_list") as ArrayList<String>
        requireView().findViewById<ThemeOneLineListItem>(R.id.paypal).apply {
            visibility = if (paymentOptionsList.contains("paypal")) View.VISIBLE else View.GONE
            setOnClickListener {
                listener.addPaymentClick("paypal")
                dismiss()
            }
        }
        requireView().findViewById<ThemeOneLineListItem>(R.id.creditcard).apply {
            visibility = if (paymentOptionsList.contains("credit_card")) View.VISIBLE else View.GONE
            setOnClickListener {
                listener.addPaymentClick("credit_card")
                dismiss()
            }
        }
        requireView().findViewById<ThemeActionSheet>(R.id.addPaymentBottomSheet)
            .secondaryButtonListener = View.OnClickListener {
                dismiss()
            }
    }

    /**
     * This is implemented by the hosting parent fragment, which receives the type key of the row
     * the user tapped.
     */
    interface Communicator {
        fun addPaymentClick(type: String)
    }
}
