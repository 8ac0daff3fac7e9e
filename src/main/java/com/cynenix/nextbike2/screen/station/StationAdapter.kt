/*
 * Turns a station model and a vehicle-click listener into the ordered rows of the station details
 * list. The init block maps view-type numbers to layouts, and each ViewType built here reports one
 * of those numbers, so both sides must agree; 2 and 3 share the multiline layout. Rows come in
 * this order: panel, two paddings, an optional vehicles block, the rental options header, an
 * optional location row, a padding, and the information panel.
 */
package com.cynenix.nextbike2.screen.station

import android.app.Application
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.screen.root.OnVehicleClickedListener
import com.cynenix.nextbike2.ui.RealStationRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.ui.adapter.BaseAdapter
import com.cynenix.ui.adapter.ViewType
import javax.inject.Inject

class StationAdapter @Inject constructor(
    private val stationRenderer: RealStationRenderer,
    private val vehicleRenderer: VehicleRenderer,
    private val application: Application
) : BaseAdapter() {
    init {
        itemViewTypeFactories.put(0, R.layout.msp_template_adapter_item_full_msp_panel_sharing)
        itemViewTypeFactories.put(1, R.layout.msp_template_adapter_item_section_header)
        itemViewTypeFactories.put(2, R.layout.msp_template_adapter_item_multiline)
        itemViewTypeFactories.put(3, R.layout.msp_template_adapter_item_multiline)
        itemViewTypeFactories.put(4, R.layout.msp_template_adapter_item_padding)
        itemViewTypeFactories.put(5, R.layout.msp_template_adapter_item_information_view)
    }

    override fun getViewTypeList(data: Any): List<ViewType> {
        // Only the Pair itself is checked at runtime; its type arguments are erased, so wrong
        // element types fail later, when the elements are used.
        @Suppress("UNCHECKED_CAST")
        data as Pair<DetailStationModel, OnVehicleClickedListener>
        // The capacity is only an initial hint. With two vehicles and a named station the list
        // holds 12 rows (panel, 2 paddings, header, 2 vehicles, 2 paddings, header, location,
        // padding, info), so it grows past the hint of 5.
        val viewTypeList = ArrayList<ViewType>((data.first.vehicles?.size ?: 0) + 3)

        viewTypeList.add(StationMspPanelViewType(data.first, stationRenderer))

        // Two paddings after the theme panel.
        viewTypeList.add(StationPaddingViewType())
        viewTypeList.add(StationPaddingViewType())
        // Check if we have at least one vehicle to show in the list.
        val vehicles = data.first.vehicles ?: emptyList()

        // A null or empty vehicle list skips the vehicles header, the vehicle rows and the two
        // paddings after them.
        if (vehicles.isNotEmpty()) {
            viewTypeList.add(StationListHeaderViewType(application.getString(
                    R.string.nextbike_bottom_sheet_station_vehicles_header)))

            // Add each vehicle of the station to the list.
            for (vehicle in vehicles) {
                viewTypeList.add(StationVehicleViewType(vehicle, stationRenderer, vehicleRenderer, data.second))
            }

            // Two paddings between the lists.
            viewTypeList.add(StationPaddingViewType())
            viewTypeList.add(StationPaddingViewType())
        }

        viewTypeList.add(StationListHeaderViewType(application.getString(
                R.string.nextbike_rental_options_title)))

        // Add location row only if the station has a name.
        data.first.name?.let {
            viewTypeList.add(StationLocationViewType(data.first))
        }

        viewTypeList.add(StationPaddingViewType())
        viewTypeList.add(StationInformationViewType(application.getString(
                R.string.nextbike_station_detail_info_panel_title),
                application.getString(R.string.nextbike_station_detail_info_panel_text)))

        return viewTypeList
    }

    companion object
}
