/*
 * Shows one payment profile passed in through the arguments and lets the user toggle its
 * discountable flag, see its discount balances, edit its address through the parent fragment and
 * delete it after a confirmation dialog. On view creation the screen is drawn at once from the
 * arguments. Each resume then asks the shared view model to reload the profile and balances, and
 * the LiveData observers draw the screen again. The switch listener sends the new flag to the view
 * model, keeps the last accepted value in budgetChecked and saves it across recreation.
 */
package com.cynenix.pay.screens.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import com.google.android.material.appbar.AppBarLayout
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.R
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeLoader
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.tools.Resource
import com.cynenix.utils.requireAppCompatActivity
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class PaymentDataDetailFragment : DaggerFragment(), ThemeDialogClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * First access must come after injection and while the fragment has a parent; otherwise the
     * lateinit factory or requireParentFragment throws.
     */
    val viewModel: PaymentDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // shared with the parent fragment
        ViewModelProvider(requireParentFragment(), viewModelFactory).get(PaymentDataViewModel::class.java)
    }

    private val adapter =
        DiscountBalanceAdapter()

    /**
     * Null means no toggle has been accepted and nothing was restored, so the profile's own
     * discountable value decides the switch.
     */
    private var budgetChecked: Boolean? = null
    /**
     * Each toggle starts a new update call and observes its result for the view's lifecycle. The
     * balance list is shown or hidden at once, without waiting for the result.
     */
    private val changeBudgetListener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
        val paymentDataProfile = arguments?.getParcelable<PaymentDataProfile>("payment_profile")
            ?: throw IllegalArgumentException("Profile should not be null in detail view in budget changed")
        viewModel.updateDiscountable(paymentDataProfile.id!!, isChecked)
            .observe(
                viewLifecycleOwner,
                Observer {
                    when (it.status) {
                        // Only a value the update accepted is recorded, so saved state restores a
                        // confirmed choice.
                        Resource.Status.SUCCESS -> budgetChecked = isChecked
                        Resource.Status.ERROR ->
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.pay_failed_to_change_discountable),
                                Toast.LENGTH_SHORT
                            ).show()
                        Resource.Status.LOADING -> Unit
                    }
                })
        requireView().findViewById<RecyclerView>(R.id.discountBalances).visibility =
            if (isChecked) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both transitions are set before super.onCreate, so the shared card animates its bounds
        // when the screen opens and closes.
        sharedElementEnterTransition = ChangeBounds()
        sharedElementReturnTransition = ChangeBounds()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.pay_fragment_payment_data_detail, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so returning from the address screen reloads fresh data; a profile
     * without an id throws here through the !!.
     */
    override fun onResume() {
        super.onResume()

        val paymentDataProfile = arguments?.getParcelable<PaymentDataProfile>("payment_profile")
            ?: throw IllegalArgumentException("Profile should not be null in detail view")
        viewModel.refreshPaymentProfile(paymentDataProfile.id!!)
        viewModel.refreshDiscountBalances()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key is written only when a value exists, so the restore step can use containsKey to
        // tell "no choice" from false.
        budgetChecked?.let {
            outState.putBoolean("checked", it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val paymentDataProfile = arguments?.getParcelable<PaymentDataProfile>("payment_profile")
            ?: throw IllegalArgumentException("Profile should not be null in detail view in on created")
        // For example, a saved true overrides a profile whose discountable is false on the first
        // draw.
        budgetChecked = savedInstanceState?.takeIf { it.containsKey("checked") }?.getBoolean("checked")
        // Draws the screen from the arguments before any refreshed data arrives.
        updateUi(paymentDataProfile, budgetChecked)

        // Reuses the transition name from the arguments so the shared-element transition can match
        // this card.
        requireView().findViewById<CardView>(R.id.card).transitionName = arguments?.getString("transition_name")

        requireView().findViewById<RecyclerView>(R.id.discountBalances).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.discountBalances).adapter = adapter
        requireView().findViewById<AppCompatImageView>(R.id.payFragmentDelete).setOnClickListener {
            deleteProfile()
        }
        viewModel.discountBalances.observe(
            viewLifecycleOwner,
            Observer {
                requireView().findViewById<ThemeLoader>(R.id.loader).visibility =
                    if (it.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
                // The list shows only when loading has finished and the switch is on; a SUCCESS
                // with the switch off keeps it GONE.
                requireView().findViewById<RecyclerView>(R.id.discountBalances).visibility =
                    if (it.status != Resource.Status.LOADING && (requireView().findViewById<SwitchCompat>(R.id.budgetSwitch).isChecked)) View.VISIBLE else View.GONE

                // The data is submitted for every status, including ERROR and LOADING.
                adapter.submitList(it.data?.discounts)

                if (it.status == Resource.Status.ERROR) {
                    Toast.makeText(requireContext(), getString(R.string.pay_failed_to_fetch_discounts), Toast.LENGTH_SHORT).show()
                }
            }
        )
        viewModel.paymentProfile.observe(
            viewLifecycleOwner,
            Observer { profile ->
                when (profile.status) {
                    Resource.Status.ERROR ->
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.pay_failed_to_fetch_payment_profiles),
                            Toast.LENGTH_SHORT
                        ).show()
                    Resource.Status.SUCCESS -> {
                        // updateUi gets no saved value here, so a reloaded profile sets the switch
                        // back to the profile's discountable value.
                        profile.data?.let { updateUi(it) }
                    }
                    Resource.Status.LOADING -> Unit
                }
            }
        )
        requireView().findViewById<ThemeToolbar>(R.id.payFragmentToolbar).setupToolbar(requireAppCompatActivity())
        requireView().findViewById<ThemeToolbar>(R.id.payFragmentToolbar)
            .setNavigationOnClickListener { requireParentFragment().childFragmentManager.popBackStack() }
    }

    private fun deleteProfile() {
        // The dialog is shown on childFragmentManager with the tag "delete_dialog"; onPrimaryClick
        // handles the confirmation.
        ThemeDialogFragment.createInstance(getString(R.string.pay_delete_payment_profile),
            getString(R.string.pay_confirm_delete_payment_profile),
            getString(R.string.pay_delete_button),
            getString(R.string.pay_cancel),
            null,
            "delete_dialog").show(childFragmentManager, "delete_dialog")
    }

    /**
     * A non-null budgetCheckedSavedInstance takes precedence over the profile's discountable value
     * for both the switch and the list visibility.
     */
    fun updateUi(paymentDataProfile: PaymentDataProfile, budgetCheckedSavedInstance: Boolean? = null) {
        val budgetCheckedValue = budgetCheckedSavedInstance ?: paymentDataProfile.discountable
        // A null address and an address with no lines both fall to the placeholder; an empty list
        // joins to "" and takeIf rejects it.
        val addressText = paymentDataProfile.address?.lines
            ?.joinToString(System.lineSeparator())
            ?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.pay_profilelist_show_label_no_address)

        requireView().findViewById<AppCompatTextView>(R.id.address).text = addressText

        requireView().findViewById<ThemeMultiLineListItem>(R.id.profileCard).apply {
            primaryText = paymentDataProfile.name
            secondaryText = paymentDataProfile.description
            setLeadingIconBig(paymentDataProfile.iconUrl)
        }

        // The listener is removed before isChecked is set, so setting the switch from code does
        // not send an update; it is attached again afterwards.
        requireView().findViewById<SwitchCompat>(R.id.budgetSwitch).setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchCompat>(R.id.budgetSwitch).isChecked = budgetCheckedValue
        // Skips the toggle animation, so a restored or reloaded state shows without motion.
        requireView().findViewById<SwitchCompat>(R.id.budgetSwitch).jumpDrawablesToCurrentState()
        requireView().findViewById<RecyclerView>(R.id.discountBalances).visibility =
            if (budgetCheckedSavedInstance ?: paymentDataProfile.discountable) View.VISIBLE else View.GONE
        requireView().findViewById<SwitchCompat>(R.id.budgetSwitch).setOnCheckedChangeListener(changeBudgetListener)

        requireView().findViewById<AppCompatImageView>(R.id.editAddress)
            .setOnClickListener(
                object : View.OnClickListener {
                    // The parent must implement AddressFragmentStarter, or this cast throws; the
                    // app bar is passed along with the profile's id and address.
                    override fun onClick(v: View?) {
                        (parentFragment as AddressFragmentStarter).startAddressFragment(
                            paymentDataProfile.id,
                            paymentDataProfile.address,
                            requireView().findViewById<AppBarLayout>(R.id.payFragmentAppBar)
                        )
                    }
                }
            )
    }

    /**
     * The tag is ignored, so any primary click on a dialog from this fragment deletes the profile;
     * without a profile in the arguments nothing happens.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        arguments?.getParcelable<PaymentDataProfile>("payment_profile")?.let { profile ->
            viewModel.deletePaymentProfile(profile.id)
                .observe(
                    viewLifecycleOwner,
                    Observer {
                        when (it.status) {
                            Resource.Status.SUCCESS -> {
                                // On success the detail screen pops itself from the parent's back
                                // stack.
                                requireParentFragment().childFragmentManager.popBackStack()
                            }
                            Resource.Status.ERROR ->
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.pay_failed_to_delete_profile),
                                    Toast.LENGTH_SHORT
                                ).show()
                            Resource.Status.LOADING -> Unit
                        }
                    })
        }
    }

    /**
     * The cancel and other buttons do nothing beyond closing the dialog.
     */
    override fun onDialogCancel(tag: String?) {}
    override fun onSecondaryClick(tag: String?) {}
    override fun onTernaryClick(tag: String?) {}

    companion object {
        /**
         * The keys written here must match the "payment_profile" and "transition_name" keys that
         * the lifecycle methods read.
         */
        fun instance(paymentProfile: PaymentDataProfile, transitionName: String?) =
            PaymentDataDetailFragment().apply {
                arguments = bundleOf("payment_profile" to paymentProfile, "transition_name" to transitionName)
            }
    }
}
