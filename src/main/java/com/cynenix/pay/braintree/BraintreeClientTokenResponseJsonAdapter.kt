/*
 * Parses and writes BraintreeClientTokenResponse JSON with Moshi, using one String adapter for
 * both text fields and a nested adapter for the verification amount. While walking the object,
 * fromJson collects values into local nullables and throws at once if a recognised key holds JSON
 * null. After endObject it throws for any of the three keys never seen. Unknown keys are skipped,
 * duplicates keep the last value, and toJson always writes all three keys in the same order.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BraintreeClientTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BraintreeClientTokenResponse>() {
  /**
   * The indices 0 to 2 that selectName returns follow this order and must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientToken",
      "verificationAmount", "verificationAmountText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientToken")

  private val braintreeVerificationAmountAdapter: JsonAdapter<BraintreeVerificationAmount> =
      moshi.adapter(BraintreeVerificationAmount::class.java, emptySet(), "verificationAmount")

  override fun fromJson(reader: JsonReader): BraintreeClientTokenResponse {
    var clientToken: String? = null
    var verificationAmount: BraintreeVerificationAmount? = null
    var verificationAmountText: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null is reported here with the reader's JSON path, separately from the
        // missing-key check after the loop.
        0 -> clientToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clientToken", "clientToken", reader)
        1 -> verificationAmount = braintreeVerificationAmountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verificationAmount", "verificationAmount", reader)
        2 -> verificationAmountText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verificationAmountText", "verificationAmountText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so a body lacking both clientToken and verificationAmount
    // reports clientToken.
    return BraintreeClientTokenResponse(
        clientToken = clientToken ?: throw Util.missingProperty("clientToken", "clientToken",
            reader),
        verificationAmount = verificationAmount ?: throw
        Util.missingProperty("verificationAmount", "verificationAmount", reader),
        verificationAmountText = verificationAmountText ?: throw
        Util.missingProperty("verificationAmountText", "verificationAmountText", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BraintreeClientTokenResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientToken")
    stringAdapter.toJson(writer, value.clientToken)
    writer.name("verificationAmount")
    braintreeVerificationAmountAdapter.toJson(writer, value.verificationAmount)
    writer.name("verificationAmountText")
    stringAdapter.toJson(writer, value.verificationAmountText)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("BraintreeClientTokenResponse").append(')')
    }
}
