/*
 * Shows an empty-state panel whose title and description depend on which sharing category the
 * fragment was built for. newInstance stores the category in the arguments bundle, and
 * onCreateView reads it back under the same key. The fragment must therefore be created through
 * newInstance, or be given that argument another way. Otherwise requireArguments throws, or the
 * cast fails on a missing value.
 */
package com.cynenix.msp.screens.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cynenix.msp.R
import com.cynenix.search.MspCategoryType
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView

class EmptyStateFragment : Fragment() {
    companion object {
        fun newInstance(categoryType: MspCategoryType): EmptyStateFragment =
            EmptyStateFragment().apply {
                // The category is kept in the arguments rather than in a field, so it is still
                // there when the framework recreates the fragment.
                arguments = Bundle(1).apply {
                    putSerializable("category_type_msp", categoryType)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.msp_empty_state, container, false)
        val emptyStateView = view.findViewById<ThemeBottomSheetEmptyStateView>(R.id.bottomSheetEmptyState)
        // Any category other than the three sharing types takes the empty branch and keeps the
        // view's own title and description.
        when (requireArguments().getSerializable("category_type_msp") as MspCategoryType) {
            MspCategoryType.CarSharing -> {
                emptyStateView.title = getString(R.string.msp_template_car_sharing_bottom_sheet_empty_state_title)
                emptyStateView.description = getString(R.string.msp_template_car_sharing_bottom_sheet_empty_state_text)
            }
            MspCategoryType.BikeSharing -> {
                emptyStateView.title = getString(R.string.msp_template_bike_sharing_bottom_sheet_empty_state_title)
                emptyStateView.description = getString(R.string.msp_template_bike_sharing_bottom_sheet_empty_state_text)
            }
            MspCategoryType.ScooterSharing -> {
                emptyStateView.title = getString(R.string.msp_template_scooter_sharing_bottom_sheet_empty_state_title)
                emptyStateView.description = getString(R.string.msp_template_scooter_sharing_bottom_sheet_empty_state_text)
            }
            else -> Unit
        }
        return view
    }
}
