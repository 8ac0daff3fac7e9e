/*
 * Presents payment options in a bottom sheet and reports the user's pick or cancel to a host that
 * implements Communicator. newInstance copies the list into the arguments. onCreate applies the
 * sheet style, and onCreateView sets the sheet's peek height. onViewCreated turns each option into
 * a display model and wires the selection and cancel callbacks. Each callback finds the host,
 * notifies it, then dismisses the sheet. A selection arrives as an index and is looked up in the
 * same argument list, so the displayed order must match that list.
 */
package com.cynenix.msp.screens.paymentoptionselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.msp.R
import com.cynenix.pay.PaymentOption
import com.cynenix.theme.model.ThemePaymentOption
import com.cynenix.theme.widget.ThemePaymentOptionSelectorView

class PaymentOptionSelectorBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        private const val PAYMENT_PROFILE_OPTION_LIST = "payment_profile_option_list"
        fun newInstance(paymentProfileOptionList: List<PaymentOption>) =
            PaymentOptionSelectorBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(
                        PAYMENT_PROFILE_OPTION_LIST,
                        ArrayList(paymentProfileOptionList)
                    )
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, and onCreate comes before that point.
        setStyle(STYLE_NORMAL, R.style.ThemeBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The as? cast skips the sizing step when the dialog is missing or is not a
        // BottomSheetDialog.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.apply {
            // The peek height is the screen height minus the status bar height, for example 2400 −
            // 80 = 2320 px, so the sheet opens nearly full screen. When there is no context, 0 is
            // subtracted.
            peekHeight = resources.displayMetrics.heightPixels -
                (context?.let { getStatusBarHeight(it) } ?: 0)
        }
        return inflater.inflate(
            R.layout.msp_bottom_sheet_dialog_fragement_payment_selector,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host receives either the chosen PaymentOption from the original list or a cancel notice.
     */
    interface Communicator {
        fun onPaymentOptionSelected(paymentOption: PaymentOption)
        fun onPaymentProfileSelectionCanceled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when no arguments were set, and in that case the selector's options are set
        // to null too.
        val paymentProfileOptionList: ArrayList<PaymentOption>? =
            arguments?.getParcelableArrayList(PAYMENT_PROFILE_OPTION_LIST)
        val paymentOptionSelector: ThemePaymentOptionSelectorView =
            requireView().findViewById(R.id.paymentSelector)
        paymentOptionSelector.paymentOptions = (
            paymentProfileOptionList?.map {
                ThemePaymentOption(
                    it.name,
                    it.description,
                    it.discount?.balanceSummary?.amountLeftText?.let { amount ->
                        getString(R.string.payment_selector_budget, amount)
                    },
                    it.iconUrl
                )
            }
        )
        requireView().findViewById<ThemePaymentOptionSelectorView>(R.id.paymentSelector)
            .setOnPaymentOptionSelected {
                // The host is looked up in order: context, then activity, then parent fragment.
                // The first match wins, and if none matches an exception is thrown.
                val communicator = when {
                    context is Communicator -> context as Communicator
                    activity is Communicator -> activity as Communicator
                    parentFragment is Communicator -> parentFragment as Communicator
                    else ->
                        throw IllegalStateException(
                            "The Activity or the ParentFragment " +
                                "using this fragment must implement the ${Communicator::class.java.simpleName}" +
                                " interface"
                        )
                }
                communicator.onPaymentOptionSelected(
                    requireNotNull(paymentProfileOptionList)[it]
                )
                dismiss()
            }
        requireView().findViewById<ThemePaymentOptionSelectorView>(R.id.paymentSelector)
            .setOnCancelListener(View.OnClickListener {
                // The cancel path uses the same host lookup as selection, so it throws under the
                // same conditions.
                val communicator = when {
                    context is Communicator -> context as Communicator
                    activity is Communicator -> activity as Communicator
                    parentFragment is Communicator -> parentFragment as Communicator
                    else ->
                        throw IllegalStateException(
                            "The Activity or the ParentFragment " +
                                "using this fragment must implement the ${Communicator::class.java.simpleName}" +
                                " interface"
                        )
                }
                communicator.onPaymentProfileSelectionCanceled()
                dismiss()
            })
    }
}
