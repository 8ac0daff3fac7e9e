/*
 * Converts between a JSON object with "amount" and "currency" keys and BraintreeVerificationAmount
 * using Moshi. fromJson matches keys by their index in the options list, skips any other key, and
 * requires both fields to be present and non-null. toJson rejects a null value and writes both
 * fields in a fixed order.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

internal class BraintreeVerificationAmountJsonAdapter(moshi: Moshi) : JsonAdapter<BraintreeVerificationAmount>() {
   /**
    * selectName returns the index in this list, so 0 means "amount" and 1 means "currency";
    * reordering these names breaks the when branches in fromJson.
    */
   private val options = JsonReader.Options.of("amount", "currency")
   private val bigDecimalAdapter = moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet<Annotation>(), "amount")
   private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "currency")

   override fun fromJson(reader: JsonReader): BraintreeVerificationAmount? {
      reader.beginObject()
      var amount: BigDecimal? = null
      var currency: String? = null
      while (reader.hasNext()) {
         when (reader.selectName(this.options)) {
            // An explicit JSON null fails here at once, rather than being treated like a missing
            // key.
            0 -> amount = bigDecimalAdapter!!.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
            1 -> currency = stringAdapter!!.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
            -1 -> {
               // For an unknown key, the name and then its value must both be consumed, or the
               // reader would be left mid-entry and the next selectName would fail.
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // Missing keys are only detected after the whole object is read; amount is checked first, so
      // when both are absent the error names amount.
      return BraintreeVerificationAmount(amount ?: throw Util.missingProperty("amount", "amount", reader), currency ?: throw Util.missingProperty("currency", "currency", reader))
   }

   override fun toJson(writer: JsonWriter, amount: BraintreeVerificationAmount?) {
      if (amount == null) {
         // Only a null value throws here; a caller can allow null by wrapping the adapter with
         // nullSafe().
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("amount")
      bigDecimalAdapter!!.toJson(writer, amount.amount)
      writer.name("currency")
      stringAdapter!!.toJson(writer, amount.currency)
      writer.endObject()
   }

   override fun toString(): String {
      return "GeneratedJsonAdapter(BraintreeVerificationAmount)"
   }
}
