/*
 * Reads and writes MobilityBenefits as a JSON object through Moshi, reusing adapters for the
 * organization list, Flags, Links and the state string that are resolved once when the adapter is
 * built. fromJson collects the four keys in any order and skips unknown ones, and only
 * organizations is required. toJson emits all four names in a fixed order.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityBenefitsJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityBenefits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("organizations", "flags",
      "links", "state")

  private val listOfMobilityBenefitsOrganizationAdapter:
      JsonAdapter<List<MobilityBenefitsOrganization>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, MobilityBenefitsOrganization::class.java), emptySet(), "organizations")

  private val nullableFlagsAdapter: JsonAdapter<Flags?> = moshi.adapter(Flags::class.java,
      emptySet(), "flags")

  private val nullableLinksAdapter: JsonAdapter<Links?> = moshi.adapter(Links::class.java,
      emptySet(), "links")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "state")

  override fun toString(): String = "GeneratedJsonAdapter(MobilityBenefits)"

  override fun fromJson(reader: JsonReader): MobilityBenefits {
    var organizations: List<MobilityBenefitsOrganization>? = null
    var flags: Flags? = null
    var links: Links? = null
    var state: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the order of names in options: 0 is organizations, 1 is flags, 2 is
      // links and 3 is state.
      when (reader.selectName(options)) {
        // An explicit null for organizations is rejected immediately, while flags, links and state
        // accept null and leave their local null.
        0 -> organizations = listOfMobilityBenefitsOrganizationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("organizations", "organizations", reader)

        1 -> flags = nullableFlagsAdapter.fromJson(reader)

        2 -> links = nullableLinksAdapter.fromJson(reader)

        3 -> state = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, so an unknown key with a complex
          // value still leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the organizations key never appeared, the local is still null here and missingProperty is
    // thrown; the optional fields pass through as read.
    return MobilityBenefits(
        organizations = organizations ?: throw Util.missingProperty("organizations",
            "organizations", reader), flags = flags, links = links, state = state)
  }

  override fun toJson(writer: JsonWriter, value: MobilityBenefits?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      }
      writer.beginObject()
      writer.name("organizations")
      listOfMobilityBenefitsOrganizationAdapter.toJson(writer, value.organizations)

      writer.name("flags")
      nullableFlagsAdapter.toJson(writer, value.flags)

      writer.name("links")
      nullableLinksAdapter.toJson(writer, value.links)

      writer.name("state")
      nullableStringAdapter.toJson(writer, value.state)

      writer.endObject()
  }
}
