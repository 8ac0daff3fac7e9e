/*
 * Converts MobilityBenefitsProgram objects to and from JSON through Moshi. fromJson collects id,
 * name and benefits from an object in any key order, skips unknown keys and builds the program
 * after endObject. toJson writes the three fields back in a fixed order. The nested benefits list
 * is handled by a list adapter obtained from the Moshi instance, so each element is read and
 * written by whichever adapter Moshi supplies for MobilityBenefitsBenefit.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityBenefitsProgramJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityBenefitsProgram>() {
	override fun fromJson(reader: JsonReader): MobilityBenefitsProgram {
		var idValue: String? = null
		var nameValue: String? = null
		var benefitsValue: List<MobilityBenefitsBenefit>? = null

		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// All three fields are required. A JSON null throws here, and a key that never
				// appears throws through missingProperty when the program is built.
				0 -> idValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				1 -> nameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
				2 -> benefitsValue = listOfMobilityBenefitsBenefitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("benefits", "benefits", reader)
			}
		}
		reader.endObject()

		return MobilityBenefitsProgram(
			id = idValue ?: throw Util.missingProperty("id", "id", reader),
			name = nameValue ?: throw Util.missingProperty("name", "name", reader),
			benefits = benefitsValue ?: throw Util.missingProperty("benefits", "benefits", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: MobilityBenefitsProgram?) {
		// A null value is rejected rather than written as JSON null; wrapping this adapter with
		// nullSafe lets nulls through.
		value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value.id)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("benefits")
		listOfMobilityBenefitsBenefitAdapter.toJson(writer, value.benefits)
		writer.endObject()
	}

	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "benefits")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
	private val listOfMobilityBenefitsBenefitAdapter: JsonAdapter<List<MobilityBenefitsBenefit>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, MobilityBenefitsBenefit::class.java), emptySet<Annotation>(), "benefits")

	override fun toString(): String = "GeneratedJsonAdapter(MobilityBenefitsProgram)"
}
