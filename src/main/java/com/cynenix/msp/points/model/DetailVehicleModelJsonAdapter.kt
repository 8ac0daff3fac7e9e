/*
 * Converts between JSON objects and DetailVehicleModel using Moshi. fromJson reads each known
 * member through a delegate adapter for its type and records in a bit mask which members appeared.
 * It then calls DetailVehicleModel's defaults-aware constructor by reflection, so absent members
 * take their declared defaults. The constructor is looked up once and shared across calls through
 * constructorRef. toJson writes every member in a fixed order, whichever members were present when
 * the object was read.
 */
package com.cynenix.msp.points.model

import com.cynenix.firebase.msp.model.FirebaseLocationModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNUSED_PARAMETER")
internal class DetailVehicleModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailVehicleModel>() {

	/**
	 * Indexes in this list are both the cases in fromJson's when and the bit numbers in mask0, so
	 * reordering or inserting a name must change both.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "label",
        "station",
        "brand",
        "model",
        "color",
        "fuelType",
        "imageUrl",
        "address",
        "price",
        "fuelLevel",
        "available",
        "integration",
        "geoCoordinate"
    )

    /**
     * One String adapter serves all ten string members; the name argument only labels error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    	= moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableIntAdapter: JsonAdapter<Int?>
    	= moshi.adapter(Int::class.javaObjectType, emptySet(), "fuelLevel")
    private val booleanAdapter: JsonAdapter<Boolean>
        = moshi.adapter(Boolean::class.java, emptySet(), "available")
    private val nullableIntegrationAdapter: JsonAdapter<Integration?>
        = moshi.adapter(Integration::class.java, emptySet(), "integration")
    private val nullableFirebaseLocationModelAdapter: JsonAdapter<FirebaseLocationModel?>
        = moshi.adapter(FirebaseLocationModel::class.java, emptySet(), "geoCoordinate")

	/**
	 * Cached reflective constructor; concurrent first calls may each look it up, and either write
	 * leaves an equivalent constructor here.
	 */
	@Volatile
    private var constructorRef: Constructor<DetailVehicleModel>? = null

	override fun toString(): String = "GeneratedJsonAdapter(DetailVehicleModel)"

	override fun fromJson(reader: JsonReader): DetailVehicleModel {
		var id: String? = null
		var label: String? = null
		var station: String? = null
		var brand: String? = null
		var model: String? = null
		var color: String? = null
		var fuelType: String? = null
		var imageUrl: String? = null
		var address: String? = null
		var price: String? = null
		var fuelLevel: Int? = null
		// Placeholder only: when "available" is absent its mask bit stays set, and the constructor
		// uses the class default instead of this false.
		var available: Boolean = false
		var integration: Integration? = null
		var geoCoordinate: FirebaseLocationModel? = null
		// A set bit means the parameter was absent and its default applies
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown members are skipped whole, so extra fields in the input do not make
					// parsing fail.
					reader.skipName()
					reader.skipValue()
				}

				0 -> {
					// An explicit JSON null still clears bit 0, so the constructor receives null
					// rather than the default; a repeated key simply overwrites the earlier value.
					id = nullableStringAdapter.fromJson(reader)
					// Example: with only "id" present, mask0 goes from -1 (all bits set) to
					// 0xfffffffe, so parameter 0 takes the read value and parameters 1 to 13 fall
					// back to their defaults.
					mask0 = mask0 and 0xfffffffe.toInt()
				}

				1 -> {
					label = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}

				2 -> {
					station = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}

				3 -> {
					brand = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}

				4 -> {
					model = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffef.toInt()
				}

				5 -> {
					color = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}

				6 -> {
					fuelType = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffbf.toInt()
				}

				7 -> {
					imageUrl = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffff7f.toInt()
				}

				8 -> {
					address = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffeff.toInt()
				}

				9 -> {
					price = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffdff.toInt()
				}

				10 -> {
					fuelLevel = nullableIntAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffbff.toInt()
				}

				11 -> {
					// booleanAdapter has no null case, so a JSON null for "available" fails with
					// an error naming the member and the reader path.
					val value = booleanAdapter.fromJson(reader)
					if (value == null) {
						throw Util.unexpectedNull("available", "available", reader)
					} else {
						available = value
					}
					mask0 = mask0 and 0xfffff7ff.toInt()
				}

				12 -> {
					integration = nullableIntegrationAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffefff.toInt()
				}

				13 -> {
					geoCoordinate = nullableFirebaseLocationModelAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffdfff.toInt()
				}
			}
		}
		reader.endObject()
		// The parameter list is the fourteen member types followed by the Int mask and the marker
		// type; it must match DetailVehicleModel's constructor exactly, or getDeclaredConstructor
		// throws NoSuchMethodException.
		val localConstructor = constructorRef
            ?: DetailVehicleModel::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Integration::class.java, FirebaseLocationModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
					.also {
						constructorRef = it
					}

		// mask0 is passed as the constructor's mask, and the trailing null fills the marker
		// parameter.
		return localConstructor.newInstance(
            id,
            label,
            station,
            brand,
            model,
            color,
            fuelType,
            imageUrl,
            address,
            price,
            fuelLevel,
            available,
            integration,
            geoCoordinate,
            mask0,
            null
		)
	}

	override fun toJson(writer: JsonWriter, value: DetailVehicleModel?) {
		if (value == null) {
			throw NullPointerException(
				"value was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		// All fourteen members are written in the same order as options; null members are emitted
		// or dropped according to the writer's serializeNulls setting.
		writer.beginObject()
		writer.name("id")
		nullableStringAdapter.toJson(writer, value.id)
		writer.name("label")
		nullableStringAdapter.toJson(writer, value.label)
		writer.name("station")
		nullableStringAdapter.toJson(writer, value.station)
		writer.name("brand")
		nullableStringAdapter.toJson(writer, value.brand)
		writer.name("model")
		nullableStringAdapter.toJson(writer, value.model)
		writer.name("color")
		nullableStringAdapter.toJson(writer, value.color)
		writer.name("fuelType")
		nullableStringAdapter.toJson(writer, value.fuelType)
		writer.name("imageUrl")
		nullableStringAdapter.toJson(writer, value.imageUrl)
		writer.name("address")
		nullableStringAdapter.toJson(writer, value.address)
		writer.name("price")
		nullableStringAdapter.toJson(writer, value.price)
		writer.name("fuelLevel")
		nullableIntAdapter.toJson(writer, value.fuelLevel)
		writer.name("available")
		booleanAdapter.toJson(writer, value.available)
		writer.name("integration")
		nullableIntegrationAdapter.toJson(writer, value.integration)
		writer.name("geoCoordinate")
		nullableFirebaseLocationModelAdapter.toJson(writer, value.geoCoordinate)
		writer.endObject()
	}
}
