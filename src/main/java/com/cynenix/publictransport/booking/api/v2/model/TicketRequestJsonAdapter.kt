/*
 * Converts TicketRequest to and from JSON, passing each field to a Moshi adapter that the
 * constructor obtains once. fromJson reads the object's keys into local variables and skips
 * unknown ones. It then checks that every required field was seen and builds the instance through
 * Kotlin's default-arguments constructor, which it finds by reflection and caches. A bitmask tells
 * that constructor which defaulted parameters to fill in itself. toJson writes all six keys in a
 * fixed order.
 */
package com.cynenix.publictransport.booking.api.v2.model

import com.cynenix.publictransport.vendingmachine.model.Meta
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TicketRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TicketRequest>() {

    /**
     * selectName returns a name's index in this list, so the order must match the when branches in
     * fromJson, from bookingToken as 0 to meta as 5.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("bookingToken", "paymentOptions", "vm", "pin", "msp", "meta")

    /**
     * This one String adapter serves both bookingToken and providerId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bookingToken")

    private val paymentOptionAdapter: JsonAdapter<PaymentOption> = moshi.adapter(PaymentOption::class.java,
            emptySet(), "paymentOption")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "state"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pin")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The first fromJson call looks this up. Volatile makes the cached value visible to other
     * threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TicketRequest>? = null

    override fun fromJson(reader: JsonReader): TicketRequest {
        var bookingToken: String? = null
        var paymentOption: PaymentOption? = null
        var state: Map<String, Any>? = null
        var pin: Int? = null
        var providerId: String? = null
        var meta: Meta? = null
        // A set bit i means parameter i takes its default. Starting from -1 marks every parameter,
        // and only bit 5 (meta) is ever cleared, so a present meta gives a mask of 0xffffffdf.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while a key missing altogether is caught
                // later by missingProperty. If a key repeats, its last value wins.
                0 -> bookingToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bookingToken", "bookingToken", reader)
                1 -> {
                    paymentOption = paymentOptionAdapter.fromJson(reader)
                            ?: throw Util
                                    .unexpectedNull("paymentOption", "paymentOptions", reader)
                }
                2 -> state = mapOfStringAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "vm", reader)
                3 -> pin = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pin", "pin", reader)
                4 -> providerId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("providerId", "msp", reader)
                5 -> {
                    meta = nullableMetaAdapter.fromJson(reader)
                    // meta was present, so the defaults constructor must not replace it
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructorRef = constructorRef
        // The parameter list is the six properties followed by the Int mask and the marker type,
        // which together identify the default-arguments constructor.
        val constructor = localConstructorRef
                ?: TicketRequest::class.java
                        .getDeclaredConstructor(String::class.java, PaymentOption::class.java,
                                Map::class.java,
                                Integer.TYPE, String::class.java, Meta::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
        // Required fields are checked only here, after the whole object has been read. meta may
        // stay null because its default is null anyway. The trailing null fills the marker slot.
        return constructor.newInstance(
                bookingToken
                        ?: throw Util.missingProperty("bookingToken", "bookingToken", reader),
                paymentOption
                        ?: throw Util.missingProperty("paymentOption", "paymentOptions", reader),
                state ?: throw Util.missingProperty("state", "vm", reader),
                pin ?: throw Util.missingProperty("pin", "pin", reader),
                providerId ?: throw Util.missingProperty("providerId", "msp", reader),
                meta,
                mask, null)
    }

    override fun toJson(writer: JsonWriter, value: TicketRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookingToken")
        stringAdapter.toJson(writer, value.bookingToken)
        writer.name("paymentOptions")
        paymentOptionAdapter.toJson(writer, value.paymentOption)
        writer.name("vm")
        mapOfStringAnyAdapter.toJson(writer, value.state)
        writer.name("pin")
        intAdapter.toJson(writer, value.pin)
        writer.name("msp")
        stringAdapter.toJson(writer, value.providerId)
        writer.name("meta")
        // The meta name is always written, and whether a null value shows up in the output depends
        // on the writer's serializeNulls setting.
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketRequest)"
    }
}
