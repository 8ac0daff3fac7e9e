/*
 * Builds click tags that pair the factory's layer with each feature passed in.
 */
package com.cynenix.mapabstraction.google

import com.cynenix.geojson.Feature

class TagCreator(val factory: GeoJsonLayerDelegate.Tag.Factory) : (Feature) -> GeoJsonLayerDelegate.Tag {
  override fun invoke(feature: Feature) = GeoJsonLayerDelegate.Tag(factory.layer, feature)
}
