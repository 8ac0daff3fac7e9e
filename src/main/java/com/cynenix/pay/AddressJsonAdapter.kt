/*
 * Converts Address to and from JSON objects keyed by its property names. fromJson matches each key
 * to an index through options and reads the value with a shared String or List<String> adapter. It
 * records each key it saw in a bit mask, then builds the object through Address's defaults
 * constructor, which is looked up by reflection once and cached in constructorRef. toJson writes
 * all eleven properties in declaration order.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Address>() {

    /**
     * The position in this list is the index selectName returns, so the branches in fromJson and
     * this order must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName", "lastName",
        "company", "streetAddress", "state", "locality", "postalCode", "countryCode", "lines",
        "type")

    /**
     * One nullable String adapter is shared by all ten string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "lines")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; two threads racing
     * here may each look it up, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Address>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Address)"
    }

    override fun fromJson(reader: JsonReader): Address {
        var id: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var company: String? = null
        var streetAddress: String? = null
        var state: String? = null
        var locality: String? = null
        var postalCode: String? = null
        var countryCode: String? = null
        var lines: List<String>? = null
        var type: String? = null
        // Starts with all bits set, and each key read clears its bit (bit n for option n); a bit
        // still set tells the constructor to use that parameter's default. Example: with only
        // firstName and lines present, bits 1 and 9 are cleared and the other nine properties take
        // their null defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    company = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    streetAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    locality = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    lines = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
      @Suppress("UNCHECKED_CAST")

      var constructor = constructorRef
      if (constructor == null) {
        // Parameter types must match Address's properties in order, followed by the Int mask and
        // the marker type that together select the defaults constructor; reordering properties in
        // Address requires updating this list.
        constructor = Address::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java,
            String::class.java, String::class.java,
            String::class.java, String::class.java,
            String::class.java, List::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      }
        // Arguments follow the same order, and the final null fills the marker slot.
        return constructor!!.newInstance(
            id,
            firstName,
            lastName,
            company,
            streetAddress,
            state,
            locality,
            postalCode,
            countryCode,
            lines,
            type,
            mask0,
          null)    }

    override fun toJson(writer: JsonWriter, value: Address?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether such pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, value.streetAddress)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("locality")
        nullableStringAdapter.toJson(writer, value.locality)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("lines")
        nullableListOfStringAdapter.toJson(writer, value.lines)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
