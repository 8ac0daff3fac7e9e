/*
 * Shows the user's discounts in a list driven by CouponsViewModel's _coupons LiveData. Each
 * emission sets the swipe spinner, submits the items and switches between the list and the empty
 * view. The list reloads on every resume and on swipe. Both the enter-code button and the empty
 * view's button open CouponsEnterActivity with no code, while a coupon_code argument opens it once
 * with that code.
 */
package com.cynenix.mobility.screens.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.R
import com.cynenix.navigation.pushFragment
import com.cynenix.utils.requireAppCompatActivity
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.tools.Resource
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_coupons_list.*

class CouponsListFragment : DaggerFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Built on first access from the injected factory, so nothing may touch it before injection
    // has run; scoping it to this fragment keeps the same instance across view recreation.
    val viewModel: CouponsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(CouponsViewModel::class.java)
    }
    private val adapter: CouponsAdapter by lazy(LazyThreadSafetyMode.NONE) { CouponsAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_coupons_list, parent, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on first display and again on returning from CouponsEnterActivity, so a newly
        // redeemed coupon appears without a manual swipe.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A coupon code passed in the arguments goes straight to the redeem screen
        if (savedInstanceState == null && arguments?.containsKey("coupon_code") == true) {
            startActivity(CouponsEnterActivity.createIntent(requireContext(), arguments?.getString("coupon_code")))
            // Only on the first creation, so the redeem screen opens once; the list is still wired below.
        }

        coupons.adapter = adapter

        enterCodeButton.setOnClickListener {
            redeemVoucher()
        }

        emptyView.setPrimaryButtonClickListener {
            redeemVoucher()
        }

        swipe.setOnRefreshListener {
            viewModel.refresh()
        }

        toolbar.setupToolbar(requireAppCompatActivity())

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // synthetic view references below are never touched without a view.
        viewModel._coupons.observe(viewLifecycleOwner, Observer { resource ->
            swipe.isRefreshing = resource.status == Resource.Status.LOADING
            val items = resource.data?.discounts
            adapter.submitList(items)
            // A loading emission with no items hides the empty view and shows the spinner; a
            // success with an empty or null list shows the empty view and hides the list and
            // button.
            val showEmpty = items.isNullOrEmpty() && resource.status != Resource.Status.LOADING

            emptyViewContainer.visibility = if (showEmpty) View.VISIBLE else View.GONE
            coupons.visibility = if (showEmpty) View.GONE else View.VISIBLE
            buttonContainer.visibility = if (showEmpty) View.GONE else View.VISIBLE

            // Reassigned on each emission so the click captures the latest terms link; before data
            // arrives the link is null.
            adapter.infoClickListener = {
                pushFragment(
                    WebViewFragment.instance(
                        resource.data?.links?.terms, getString(
                            R.string.user_login_show_label_terms_of_condition_link_title
                        )
                    )
                )
            }

            // Shown on every error emission; refresh keeps the previous data on error, so the list
            // stays filled under the toast.
            if (resource.status == Resource.Status.ERROR) {
                Toast.makeText(activity, getString(R.string.coupons_unknown_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun redeemVoucher() {
        startActivity(CouponsEnterActivity.createIntent(requireContext(), null))
    }

    companion object
}
