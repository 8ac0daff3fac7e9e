/*
 * Hosts the payment data screens in a child container: a list fragment added on first creation,
 * and on resume a detail fragment for the selected profile. The selection lives in paymentProfile,
 * which is saved to and restored from the instance state bundle and cleared on back press. The
 * view model comes from the injected factory and is refreshed on every resume. Address editing is
 * started as a separate activity through AddressFragmentStarter.
 */
package com.cynenix.pay.screens.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.cynenix.navigation.BackPressListener
import com.cynenix.pay.Address
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class PaymentDataFragment : DaggerFragment(),
        BackPressListener,
        AddressFragmentStarter {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first use, which is in onResume, so the injected factory is already set by then;
     * NONE skips locking because it is only read from the main thread.
     */
    private val viewModel: PaymentDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
                this@PaymentDataFragment,
                viewModelFactory
        ).get(PaymentDataViewModel::class.java)
    }

    /**
     * When non-null at resume, the detail screen is shown for this profile; null leaves the list
     * as the content.
     */
    var paymentProfile: PaymentDataProfile? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Restored here, before onResume reads it, so a recreated fragment keeps the same
        // selection.
        paymentProfile = savedInstanceState?.getParcelable(PARAM_PAYMENT_PROFILE_SELECTED)
        return inflater.inflate(R.layout.pay_fragment_payment_data, parent, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null selection is stored as null and comes back as null.
        outState.putParcelable(PARAM_PAYMENT_PROFILE_SELECTED, paymentProfile)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is the base content; onResume replaces it with the detail screen when a profile
        // is selected. After recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragmentHolder, PaymentDataListFragment(), "payment_data_list")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        // The detail tag check stops a second detail fragment from being added on each resume, for
        // example when coming back from the address activity or after the manager has restored the
        // detail fragment itself.
        paymentProfile?.takeIf {
            childFragmentManager.findFragmentByTag(PAYMENT_DATA_DETAIL_TAG) == null
        }?.let { profile ->
            childFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(
                    R.id.fragmentHolder,
                    PaymentDataDetailFragment.instance(profile, null),
                    PAYMENT_DATA_DETAIL_TAG
                ).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // The selection is cleared first so the next onResume does not open the detail screen
        // again. The return value reports whether the child back stack had an entry to pop, and
        // false leaves back handling to the caller.
        paymentProfile = null
        return childFragmentManager.popBackStackImmediate()
    }

    override fun startAddressFragment(
        paymentProfileId: String,
        address: Address?,
        toolbar: View
    ) {
        // The activity gets the profile id and the current address, which may be null when the
        // profile has none.
        val intent = PaymentAddressActivity.intent(requireContext(), paymentProfileId, address)
        startActivity(intent)
        // The transaction is built but never committed.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addSharedElement(toolbar, "payFragmentAppBar")
            .addToBackStack("payment_data")
            .replace(R.id.fragmentHolder, PaymentAddressFragment.instance(paymentProfileId, address))

    }

    companion object {
        private const val PAYMENT_DATA_DETAIL_TAG = "payment_data_detail"
        private const val PARAM_PAYMENT_PROFILE_SELECTED = "paymentProfile"
    }
}
