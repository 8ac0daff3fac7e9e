/*
 * Reads and writes TransitLine as a JSON object, with the type property stored under the key
 * vehicleType and both colours passed through a @HexColor-qualified adapter. fromJson collects
 * each key into a local variable and records in a bit mask which optional parameters were present.
 * It then calls the synthetic defaults constructor, which is looked up once by reflection and
 * cached. toJson writes all seven keys in the order of options and does not write the derived
 * vehicleType property.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.Types
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitLineJsonAdapter(moshi: Moshi) : JsonAdapter<TransitLine>() {
    /**
     * selectName returns the position in this list, and the when branches in fromJson depend on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "vehicleType",
            "shortName",
            "longName",
            "backgroundColor",
            "foregroundColor",
            "iconUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "shortName")

    // Qualifier annotations are read from this field's own @HexColor
    @field:HexColor
    private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            Types.getFieldJsonQualifierAnnotations(TransitLineJsonAdapter::class.java,
                    "nullableIntAtHexColorAdapter"), "backgroundColor")

    /**
     * Volatile so that a constructor stored by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<TransitLine>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TransitLine)"
    }

    override fun fromJson(reader: JsonReader): TransitLine {
        var id: String? = null
        var type: String? = null
        var shortName: String? = null
        var longName: String? = null
        var backgroundColor: Int? = null
        var foregroundColor: Int? = null
        var iconUrl: String? = null
        // A cleared bit tells the synthetic constructor not to use the default for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // The error names both the property, type, and its JSON key, vehicleType.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "vehicleType", reader)
                }
                2 -> {
                    shortName = nullableStringAdapter.fromJson(reader)
                    // Bit 2 (value 4) stands for shortName, the third constructor parameter. The
                    // other optional keys clear bits 4, 5 and 6, so an object holding only
                    // shortName and iconUrl leaves -1 with the 4 and 64 bits cleared, which is
                    // -69.
                    mask0 = mask0 and 0xFFFFFFFBL.toInt()
                }
                3 -> {
                    longName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longName", "longName",
                            reader)
                }
                4 -> {
                    // The colour adapter finds its @HexColor qualifier by looking up its own field
                    // name as a string, so renaming that field means changing the string too. An
                    // explicit null still clears the bit, but TransitLine's default here is also
                    // null, so a null and an absent key give the same result.
                    backgroundColor = nullableIntAtHexColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEFL.toInt()
                }
                5 -> {
                    foregroundColor = nullableIntAtHexColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDFL.toInt()
                }
                6 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBFL.toInt()
                }
                -1 -> {
                    // Any key not in options gets -1 and is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The colours use javaObjectType because the nullable Int parameters are boxed. The
        // trailing int is the mask, and the marker argument is passed as null.
        val localConstructor: Constructor<TransitLine> = this.constructorRef ?: TransitLine::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "vehicleType", reader),
                shortName,
                longName ?: throw Util.missingProperty("longName", "longName", reader),
                backgroundColor,
                foregroundColor,
                iconUrl,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: TransitLine?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("vehicleType")
        // type is written under vehicleType so that fromJson reads it back into the same property.
        stringAdapter.toJson(writer, value.type)
        writer.name("shortName")
        nullableStringAdapter.toJson(writer, value.shortName)
        writer.name("longName")
        stringAdapter.toJson(writer, value.longName)
        writer.name("backgroundColor")
        nullableIntAtHexColorAdapter.toJson(writer, value.backgroundColor)
        writer.name("foregroundColor")
        nullableIntAtHexColorAdapter.toJson(writer, value.foregroundColor)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.endObject()
    }
}
