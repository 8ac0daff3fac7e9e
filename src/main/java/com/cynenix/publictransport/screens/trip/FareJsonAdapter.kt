/*
 * Converts Fare to and from a JSON object with the keys agency, price, initialVmState and
 * deeplink, handing each value to a nested adapter taken once from Moshi. Reading fills local
 * variables, rejects a null or absent agency or price, and builds the result through a reflected
 * constructor that takes a bitmask of defaults. That constructor is cached in a field shared
 * across calls. Writing emits the four keys in a fixed order.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FareJsonAdapter(moshi: Moshi) : JsonAdapter<Fare>() {
    /**
     * The order of these names sets the index that selectName returns, so it must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agency", "price", "initialVmState",
            "deeplink")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "agency")
    private val priceAdapter: JsonAdapter<Price> = moshi.adapter(Price::class.java, emptySet(),
            "price")
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "initialVmState")
    private val nullableDeeplinkAdapter: JsonAdapter<Deeplink?> =
            moshi.adapter(Deeplink::class.java, emptySet(), "deeplink")

    /**
     * Volatile, so a constructor stored by one thread is seen by other threads; concurrent first
     * calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Fare>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Fare")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Fare {
        var agency: String? = null
        var price: Price? = null
        var initialVmState: Map<String, Any>? = null
        var deeplink: Deeplink? = null
        // Each bit marks a constructor parameter that should take its declared default, and -1
        // sets every bit.
        var `mask0`: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    agency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agency",
                            "agency", reader)
                }
                1 -> {
                    price = priceAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                }
                2 -> {
                    initialVmState = nullableMapOfStringAnyAdapter.fromJson(reader)

                }
                3 -> {
                    deeplink = nullableDeeplinkAdapter.fromJson(reader)
                    // Clears bit 3, the fourth parameter, so a deeplink key that is present, even
                    // as null, is passed as read: -1 and 0xfffffff7 gives -9.
                    `mask0` = `mask0` and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Fare> = this.constructorRef ?:
                Fare::class.java.getDeclaredConstructor(String::class.java, Price::class.java,
                        Map::class.java, Deeplink::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
        }
        // Absence is checked only here, after endObject, so a missing agency or price fails with
        // missingProperty, while an explicit null has already failed inside the loop.
        return localConstructor.newInstance(
             /* agency = */ agency ?: throw Util.missingProperty("agency", "agency", reader),
             /* price = */ price ?: throw Util.missingProperty("price", "price", reader),
             /* initialVmState = */ initialVmState,
             /* deeplink = */ deeplink,
             /* mask = */ `mask0`,
             /* DefaultConstructorMarker = */ null)
    }

    override fun toJson(writer: JsonWriter, value: Fare?) {
        // Null is refused rather than written; nullSafe() adds null handling around this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agency")
        stringAdapter.toJson(writer, value.agency)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("initialVmState")
        nullableMapOfStringAnyAdapter.toJson(writer, value.initialVmState)
        writer.name("deeplink")
        nullableDeeplinkAdapter.toJson(writer, value.deeplink)
        writer.endObject()
    }
}
