/*
 * Moshi adapter that reads a location from a two-element string array and writes it back in the
 * same layout.
 */
package com.cynenix.search.model.parser;

import com.cynenix.search.model.Location;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class LocationAdapter {

  // Coordinates are encoded as [longitude, latitude]
  @FromJson
  public Location fromJson(List<String> coordinates) throws IOException {
    // Index 1 becomes latitude and index 0 longitude; for example, ["13.4", "52.5"] gives latitude
    // 52.5 and longitude 13.4. Fewer than two entries throw IndexOutOfBoundsException, and a
    // non-numeric entry throws NumberFormatException.
    return new Location(
            Double.parseDouble(coordinates.get(1)),
            Double.parseDouble(coordinates.get(0))
    );
  }

  @ToJson
  public List<String> toJson(Location location) throws IOException {
    // Writes longitude first to mirror fromJson, so a round trip gives back the same coordinates.
    return Arrays.asList(Double.toString(location.longitude), Double.toString(location.latitude));
  }
}
