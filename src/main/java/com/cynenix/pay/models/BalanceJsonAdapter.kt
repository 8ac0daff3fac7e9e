/*
 * Converts JSON objects to Balance values and back with Moshi. fromJson collects name, amount and
 * transactions in any order, skipping unknown keys, and then requires all three. toJson writes
 * them in that same fixed order, passing strings and the transaction list to delegate adapters.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BalanceJsonAdapter(moshi: Moshi) : JsonAdapter<Balance>() {

  /**
   * The index of each name here is the branch number used in fromJson: name 0, amount 1,
   * transactions 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "amount",
        "transactions"
      )

  /**
   * Shared by both string properties, name and amount.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfTransactionAdapter: JsonAdapter<List<Transaction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Transaction::class.java),
      emptySet(), "transactions")

  override fun toString(): String = "GeneratedJsonAdapter(Balance)"

  override fun fromJson(reader: JsonReader): Balance {
    var name: String? = null
    var amount: String? = null
    var transactions: List<Transaction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the three keys throws at once; a repeated key keeps its
        // last value.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        2 -> transactions = listOfTransactionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transactions", "transactions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught only after the object closes, in the order name, amount,
    // transactions, so the first missing one is the one reported.
    return Balance(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        transactions = transactions ?: throw Util.missingProperty("transactions", "transactions",
            reader)
    )
  }

  /**
   * A null Balance throws rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Balance?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("amount")
    stringAdapter.toJson(writer, value.amount)
    writer.name("transactions")
    listOfTransactionAdapter.toJson(writer, value.transactions)
    writer.endObject()
  }
}
