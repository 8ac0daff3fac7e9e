/*
 * Shows the user's payment profiles in a swipe-to-refresh list, backed by a PaymentDataViewModel
 * shared with the parent PaymentDataFragment. The view model's paymentProfiles LiveData drives the
 * refresh spinner, an error toast, and the switch between the list and an empty view. Tapping a
 * profile stores it on the parent and replaces the parent's fragmentHolder with a detail fragment,
 * using shared-element transitions and a back-stack entry. Adding a payment opens a bottom sheet
 * of the provider's supported methods, and the choice comes back through addPaymentClick to start
 * a creation activity.
 */
package com.cynenix.pay.screens.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.PaymentServiceProvider
import com.cynenix.pay.R
import com.cynenix.pay.screens.create.PayPalLoadingActivity
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.tools.Resource.Status
import com.cynenix.utils.requireAppCompatActivity
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.pay_fragment_payment_data_list.*

class PaymentDataListFragment : DaggerFragment(), AddPaymentBottomSheetDialogFragment.Communicator {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Shared with the parent fragment
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy because requireParentFragment and the injected factory only work once the fragment
        // is attached; NONE skips locking because it is only read from view callbacks.
        requireParentFragment().viewModels<PaymentDataViewModel> {
            viewModelFactory
        }.value
    }

    @Inject
    lateinit var paymentServiceProvider: PaymentServiceProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.pay_fragment_payment_data_list,
            parent,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is made for each view; the listeners and observer below capture it instead
        // of reading it from a field.
        val adapter = PaymentDataAdapter()

        swipe.setOnRefreshListener {
            viewModel.refresh()
        }

        addButton.setOnClickListener {
            addPaymentDialog()
        }

        // The empty view gives a second way to add a payment, because buttonContainer is hidden
        // while the list is empty.
        emptyView.setPrimaryButtonClickListener {
            addPaymentDialog()

        }

        paymentProfiles.layoutManager =
            LinearLayoutManager(context)

        paymentProfiles.adapter = adapter

        // The profile is set on the parent before the transaction, and the transaction runs on the
        // parent's child manager, so the detail screen replaces content in the parent and Back
        // pops "payment_data".
        adapter.itemClickListener = { profile: PaymentDataProfile, cardView, transitionName ->
            val payFragment = requireParentFragment() as PaymentDataFragment
            val budgetArea = budgetPlaceHolder
            val buttonContainer = buttonContainer
            val payFragmentAppBar = payFragmentAppBar
            payFragment.paymentProfile = profile
            payFragment.childFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // The card's transitionName is also passed to instance, so the detail screen gets
                // the same name for this pairing.
                addSharedElement(cardView, transitionName)
                addSharedElement(payFragmentAppBar, "payFragmentAppBar")
                addSharedElement(budgetArea, "budget_area")
                addSharedElement(buttonContainer, "button")

                addToBackStack("payment_data")
                replace(
                    R.id.fragmentHolder,
                    PaymentDataDetailFragment.instance(profile, transitionName),
                    "payment_data_detail"
                )
            }.run {
                commit()
            }

        }

        payFragmentToolbar.setupToolbar(requireAppCompatActivity())

        // viewLifecycleOwner drops this observer when the view is destroyed, so a recreated view
        // does not get duplicate observers.
        viewModel.paymentProfiles.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    swipe.isRefreshing = true
                }
                // An error only stops the spinner and shows a toast; the list and empty view keep
                // the state from the last success.
                Status.ERROR -> {
                    Toast.makeText(
                        context,
                        getString(R.string.pay_failed_to_fetch_payment_profiles),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    swipe.isRefreshing = false
                }
                Status.SUCCESS -> {
                    it.data?.paymentProfiles.let { payList ->
                        adapter.submitList(payList)
                        swipe.isRefreshing = false
                        // A null or empty result, such as zero profiles, shows only
                        // emptyViewContainer and hides both the list and buttonContainer.
                        if (payList.isNullOrEmpty()) {
                            emptyViewContainer.visibility = View.VISIBLE
                            paymentProfiles.visibility = View.GONE
                            buttonContainer.visibility = View.GONE
                        } else {
                            emptyViewContainer.visibility = View.GONE
                            paymentProfiles.visibility = View.VISIBLE
                            buttonContainer.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    private fun addPaymentDialog() {
        val supportedPaymentMethods = paymentServiceProvider.supportedPaymentMethods()
        val bottomSheetDialogFragment = AddPaymentBottomSheetDialogFragment()
        val bundle = Bundle()
        // The list is wrapped in ArrayList because putSerializable needs a Serializable value.
        bundle.putSerializable(
            "payment_option_list",
            ArrayList(supportedPaymentMethods)
        )
        bottomSheetDialogFragment.arguments = bundle
        bottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeTransparentBottomSheetDialog)
        bottomSheetDialogFragment.show(
            childFragmentManager,
            "AddPaymentBottomSheetDialogFragment"
        )
    }

    // Only "credit_card" and "paypal" start a screen; any other type throws
    // IllegalArgumentException.
    override fun addPaymentClick(type: String) {
        when (type) {
            "credit_card" -> {
                startActivity(Intent(requireContext(), PaymentCreateProfileActivity::class.java))
            }
            "paypal" -> {
                startActivity(Intent(requireContext(), PayPalLoadingActivity::class.java))
            }
            else -> throw IllegalArgumentException("Type $type not supported.")
        }
    }
}
