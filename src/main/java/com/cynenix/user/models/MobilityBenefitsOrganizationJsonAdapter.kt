/*
 * Converts MobilityBenefitsOrganization objects to and from JSON with Moshi. fromJson reads the
 * keys in any order into local variables and builds the model only after the closing brace, so an
 * absent required key fails there. toJson writes the five fields in a fixed order, writing null
 * color and logoUrl values as JSON null. Both directions hand each field value to the adapters
 * held in the private fields, which Moshi looks up once when this adapter is constructed.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityBenefitsOrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityBenefitsOrganization>() {
	override fun fromJson(reader: JsonReader): MobilityBenefitsOrganization {
		var idValue: String? = null
		var colorValue: String? = null
		var logoUrlValue: String? = null
		var nameValue: String? = null
		var programsValue: List<MobilityBenefitsProgram>? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// selectName matches the key against options by position, so 0 to 4 follow the order
			// id, color, logoUrl, name, programs given there. A result of -1 means an unknown key,
			// whose name and value are both skipped.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// An explicit JSON null for a required field throws here at once, while a key that
				// never appears is caught only when the model is built below.
				0 -> idValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				1 -> colorValue = nullableStringAdapter.fromJson(reader)
				2 -> logoUrlValue = nullableStringAdapter.fromJson(reader)
				3 -> nameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
				4 -> programsValue = listOfMobilityBenefitsProgramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programs", "programs", reader)
			}
		}
		reader.endObject()

		return MobilityBenefitsOrganization(
			id = idValue ?: throw Util.missingProperty("id", "id", reader),
			color = colorValue,
			logoUrl = logoUrlValue,
			name = nameValue ?: throw Util.missingProperty("name", "name", reader),
			programs = programsValue ?: throw Util.missingProperty("programs", "programs", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: MobilityBenefitsOrganization?) {
		value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value.id)
		writer.name("color")
		nullableStringAdapter.toJson(writer, value.color)
		writer.name("logoUrl")
		nullableStringAdapter.toJson(writer, value.logoUrl)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("programs")
		listOfMobilityBenefitsProgramAdapter.toJson(writer, value.programs)
		writer.endObject()
	}

	/**
	 * Reordering these names shifts the indexes that the when branches in fromJson depend on.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "color", "logoUrl", "name", "programs")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "color")
	private val listOfMobilityBenefitsProgramAdapter: JsonAdapter<List<MobilityBenefitsProgram>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, MobilityBenefitsProgram::class.java), emptySet<Annotation>(), "programs")

	override fun toString(): String = "GeneratedJsonAdapter(MobilityBenefitsOrganization)"
}
