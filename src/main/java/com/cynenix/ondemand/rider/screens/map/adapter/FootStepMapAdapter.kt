/*
 * Draws a trip's walking and interchange legs on the map as dotted, round-capped lines, with a
 * circle marker at each end. setTrip keeps only the steps from the first departed shuttle onward,
 * then compares their start and end with the stored list and rebuilds the layer only when they
 * differ. Circle images are added for the new steps before the features that name them are set,
 * and images for the old steps are removed afterwards.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import com.cynenix.geojson.FeatureCollection
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.dpToPx
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.WalkStep

class FootStepMapAdapter(context: Context, controller: MapController) :
  AbstractTripMapAdapter(context, controller) {

  /**
   * Its data-class toString serves as the marker image name, so steps with the same colour and
   * size share one image.
   */
  data class CircleSpec(val size: Int, val color: Int)

  val geoJsonLayer = GeoJsonLayer("trip-foot") {
    strokeCap("round")
    strokeJoin("round")
    strokeWidth(4)
    strokePattern("stroke-dotted")
    markerAnchorCenter()
  }.also {
    controller.addLayer(it)
  }

  var items: List<Step>? = null

  fun capSpec(step: Step) = CircleSpec(
    color = step.color(),
    size = dpToPx(20)
  )

  fun cleanImages(steps: List<Step>?) {
    steps?.forEach { step ->
      removeImage(capSpec(step))
    }
  }

  override fun setTrip(trip: Trip?) {
    if (trip == null) {
      geoJsonLayer.features = FeatureCollection(emptyList(), null)
      cleanImages(this.items)
      this.items = null
      return
    }
    // Steps before the first departed shuttle are skipped
    val itemList = trip.steps.run {
      // If no shuttle has departed, begin is -1 and every step is kept; otherwise the departed
      // shuttle and all later steps remain.
      val begin = indexOfFirst { it is ShuttleStep && it.inState(ShuttleState.DEPARTED) }
      if (begin < 0) this else drop(begin)
    }.filter {
      it is WalkStep || it is InterchangeStep
    }

    // If items is null, the size check fails and the layer is rebuilt.
    if (items?.size == itemList.size && items?.zip(itemList)?.all { (ls, rs) ->
        ls.start == rs.start && ls.end == rs.end
      } != false
    ) {
      //do nothing if all steps match
    } else {
      // The old list is kept so its images are removed only after the new features no longer refer
      // to them.
      val removedItems = items

      itemList.forEach { step ->
        addImage(capSpec(step)) {
          AbstractTripMapAdapter.createCircleBitmap(it.size, dpToPx(5), it.color)
        }
      }


      geoJsonLayer.features = FeatureCollection.fromFeatures(
        itemList.flatMap { step ->
          step.geometry?.lineString?.let { ls ->
            val color = step.color()
            val circleSpec = capSpec(step)

            // If the geometry has no coordinates, the step's own start location is used instead.
            val start = step.geometry?.lineString?.coordinates?.firstOrNull()
              ?: step.start.location.coordinates

            val end = step.geometry?.lineString?.coordinates?.lastOrNull()
              ?: step.end.location.coordinates

            // When start equals end, the set holds one point, so only one marker is drawn.
            setOf(start, end).map { it.toPoint() }
              .map {
                it.withProperties {
                  markerSymbol(circleSpec.toString())
                }
              } + ls.withProperties(step.uuid) {
              stroke(color)
            }
          } ?: emptyList()
        }

      )

      cleanImages(removedItems)
    }
    this.items = itemList
  }
}
