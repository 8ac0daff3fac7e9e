/*
 * Converts MyBalances to and from a JSON object with the fields balances and nextPage, handing the
 * list and the string to adapters obtained from the supplied Moshi. Reading collects each known
 * field as it appears, skips any other names, and builds the object only after the closing brace.
 * Writing emits both fields in a fixed order.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MyBalancesJsonAdapter(moshi: Moshi) : JsonAdapter<MyBalances>() {
    private val options = JsonReader.Options.of("balances", "nextPage")

    private val listOfBalanceAdapter = moshi.adapter<List<Balance>>(Types.newParameterizedType(List::class.java,
        Balance::class.java), emptySet(), "balances")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "nextPage")

    override fun toString(): String = "GeneratedJsonAdapter(MyBalances)"

    override fun fromJson(reader: JsonReader): MyBalances {
        var balances: List<Balance>? = null
        var nextPage: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the name in options, so 0 means balances and 1
            // means nextPage; reordering options changes this mapping.
            when (reader.selectName(options)) {
                // An explicit JSON null for balances fails here, while nextPage is allowed to be
                // null.
                0 -> balances = listOfBalanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balances",
                    "balances", reader)
                1 -> nextPage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A balances field that never appeared fails here with a missing-property error, whereas
        // an absent nextPage simply stays null.
        return MyBalances(
            balances = balances ?: throw Util.missingProperty("balances", "balances", reader),
            nextPage = nextPage
        )
    }

    override fun toJson(writer: JsonWriter, value: MyBalances?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("balances")
        listOfBalanceAdapter.toJson(writer, value.balances)

        writer.name("nextPage")
        nullableStringAdapter.toJson(writer, value.nextPage)

        writer.endObject()
    }
}
