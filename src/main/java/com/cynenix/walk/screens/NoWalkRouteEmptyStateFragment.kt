/*
 * Shows an empty-state screen whose title, description and icon follow the EmptyStateType
 * published by NoWalkRouteEmptyStateViewModel. Dagger injection supplies the factory, and the view
 * model is built lazily from it. Once the view exists, each emitted type is mapped to a triple of
 * string and drawable resources, which is pushed into the empty-state view.
 */
package com.cynenix.walk.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.utils.getDrawableCompat
import com.cynenix.walk.R
import com.cynenix.walk.screens.NoWalkRouteEmptyStateViewModel.EmptyStateType
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.walk_fragment_no_walk_route_empty_state.*

class NoWalkRouteEmptyStateFragment : DaggerFragment() {

  companion object

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  // Built on first access, in onViewCreated, after injection has set viewModelFactory. NONE skips
  // locking, so it must be read from one thread only. Using viewModelStore scopes the instance to
  // this fragment.
  private val viewModel: NoWalkRouteEmptyStateViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(viewModelStore, viewModelFactory).get(NoWalkRouteEmptyStateViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.walk_fragment_no_walk_route_empty_state, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated view
    // subscribes again.
    viewModel.emptyStateTypeLiveData.observe(viewLifecycleOwner, Observer {
      showErrorState(it)
    })
  }

  private fun showErrorState(type: EmptyStateType) {
    // Covers all three types; each one maps to title text, body text and icon, in that order.
    val content = when (type) {
      EmptyStateType.InternetError -> Triple(R.string.walk_no_internet_connection_title,
          R.string.walk_no_internet_connection_body,
          R.drawable.msp_template_ic_general_emptystate_error)
      EmptyStateType.GeneralError -> Triple(R.string.walk_trip_search_general_error_title,
          R.string.walk_trip_search_general_error_body,
          R.drawable.msp_template_ic_no_departure_emptystate_error)
      EmptyStateType.NoWalkRoute -> Triple(R.string.walk_no_route_found_title,
          R.string.walk_no_route_found_description,
          R.drawable.msp_template_ic_no_stop_emptystate_error)
    }

    // The synthetic view reference only resolves while the fragment's view exists, which the
    // observer's lifecycle guarantees.
    errorStateEmptyStateView.title = getString(content.first)
    errorStateEmptyStateView.description = getString(content.second)
    errorStateEmptyStateView.emptyStateIcon = requireContext().getDrawableCompat(content.third)
  }
}
