/*
 * Converts a NetworkPlanResponse to and from a JSON object with one required "plans" array,
 * passing the array to a Moshi list adapter built once per adapter instance. fromJson skips
 * unknown keys and throws if "plans" is absent or null, and toJson rejects a null value.
 */
package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NetworkPlanResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<NetworkPlanResponse>() {
  /**
   * selectName returns 0 for "plans", its index in this list, so adding names here changes the
   * indices that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "plans"
  )

  private val listOfNetworkPlanAdapter: JsonAdapter<List<NetworkPlan>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NetworkPlan::class.java),
      emptySet(), "plans")

  public override fun fromJson(reader: JsonReader): NetworkPlanResponse {
    var plans: List<NetworkPlan>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any other key gives -1 and is skipped, so {"plans":[],"v":1} ignores v, and a repeated
      // "plans" key replaces the earlier list.
      when (reader.selectName(options)) {
        0 -> plans = listOfNetworkPlanAdapter.fromJson(reader) ?: throw (Util.unexpectedNull("plans",
            "plans", reader))
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NetworkPlanResponse(
        plans = plans ?: throw (Util.missingProperty("plans", "plans", reader))
    )
  }

  public override fun toJson(writer: JsonWriter, value: NetworkPlanResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plans")
    listOfNetworkPlanAdapter.toJson(writer, value.plans)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NetworkPlanResponse").append(')')
    }
}
