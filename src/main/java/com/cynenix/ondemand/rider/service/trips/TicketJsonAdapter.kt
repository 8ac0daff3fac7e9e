/*
 * Converts Ticket objects to and from JSON objects with the keys buy, name, price, description and
 * fareId. Reading collects each key into a local variable by its index in options. It then builds
 * the Ticket through the synthetic defaults constructor, which is found by reflection once and
 * cached in constructorRef. Writing emits the five keys in a fixed order, using the same delegate
 * adapters.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TicketJsonAdapter(moshi: Moshi) : JsonAdapter<Ticket>() {
    /**
     * selectName returns the position in this list, so the branch numbers in fromJson must change
     * if a name is added or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "buy",
            "name",
            "price",
            "description",
            "fareId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "buy")

    /**
     * Shared by name and fareId, which are both read and written as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "name")

    private val priceAdapter: JsonAdapter<Price> = moshi.adapter<Price>(Price::class.java, emptySet(),
            "price")

    /**
     * Unlike stringAdapter, this adapter lets a JSON null through, so description is the only
     * value here that can be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "description")

    /**
     * Volatile so that a constructor stored by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<Ticket>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Ticket)"
    }

    override fun fromJson(reader: JsonReader): Ticket {
        var buy: Boolean? = null
        var name: String? = null
        var price: Price? = null
        var description: String? = null
        var fareId: String? = null
        // A cleared bit tells the synthetic constructor not to use the default for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull. An
                    // absent key is caught only after the loop, by missingProperty.
                    buy = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buy", "buy", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // Bit 3 (value 8) stands for description, the fourth constructor parameter.
                    // Clearing it turns -1 into -9, so the value read is passed instead of the
                    // default, even when that value is a JSON null.
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    fareId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fareId", "fareId", reader)
                }
                -1 -> {
                    // selectName gives -1 for any name not in options. Skipping both the name and
                    // its value ignores unknown keys along with any nested content.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The synthetic constructor takes the five properties, then the int mask, then a
        // DefaultConstructorMarker, which is passed as null.
        val localConstructor: Constructor<Ticket> = this.constructorRef ?:
                Ticket::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java,
                        Price::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        return localConstructor.newInstance(
                buy ?: throw Util.missingProperty("buy", "buy", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                description,
                fareId ?: throw Util.missingProperty("fareId", "fareId", reader),
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: Ticket?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buy")
        booleanAdapter.toJson(writer, value.buy)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("description")
        // Whether a null description appears in the output or is dropped depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("fareId")
        stringAdapter.toJson(writer, value.fareId)
        writer.endObject()
    }
}
