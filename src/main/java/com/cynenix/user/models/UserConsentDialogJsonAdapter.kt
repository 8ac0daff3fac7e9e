/*
 * Converts UserConsentDialog to and from a six-key JSON object, passing each value to an adapter
 * fetched once from Moshi when the adapter is built. Reading fills one nullable local per key and
 * builds the dialog only after the object ends, so keys may come in any order. dialogId, blocks
 * and primaryButton must be present and non-null, while title, body and secondaryButton stay null
 * when absent. Writing emits all six keys in a fixed order.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated adapter for JSON (de)serialization of [UserConsentDialog].
 */
public class UserConsentDialogJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserConsentDialog>() {
  /**
   * The position of each name fixes the index that selectName returns in fromJson, running from 0
   * for dialogId to 5 for secondaryButton, so reordering these names means renumbering the when
   * branches.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("dialogId", "title", "body",
      "blocks", "primaryButton", "secondaryButton")

  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dialogId")

  /**
   * One adapter serves both title and body, since both are nullable strings.
   */
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  public val listOfDialogBlockAdapter: JsonAdapter<List<DialogBlock>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DialogBlock::class.java), emptySet(), "blocks")

  public val dialogButtonAdapter: JsonAdapter<DialogButton> = moshi.adapter(DialogButton::class.java,
      emptySet(), "primaryButton")

  public val nullableDialogButtonAdapter: JsonAdapter<DialogButton?> =
      moshi.adapter(DialogButton::class.java, emptySet(), "secondaryButton")

  override fun fromJson(reader: JsonReader): UserConsentDialog {
    var dialogId: String? = null
    var title: String? = null
    var body: String? = null
    var blocks: List<DialogBlock>? = null
    var primaryButton: DialogButton? = null
    var secondaryButton: DialogButton? = null

    reader.beginObject()
    // If a key is repeated in the object, it is read again and the later value wins, because each
    // branch just reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A key that is present with a JSON null fails here at once, while an absent key is
            // caught only later, by missingProperty when the result is built.
            dialogId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dialogId",
                "dialogId", reader)
        }

        1 -> {
            title = nullableStringAdapter.fromJson(reader)
        }

        2 -> {
            body = nullableStringAdapter.fromJson(reader)
        }

        3 -> {
            blocks = listOfDialogBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blocks",
                "blocks", reader)
        }

        4 -> {
            primaryButton = dialogButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryButton",
                "primaryButton", reader)
        }

        5 -> {
            secondaryButton = nullableDialogButtonAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown name, skip it.
            reader.skipName()
            // Both the name and its value must be consumed so that the reader sits on the next
            // key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Given only dialogId, blocks and primaryButton keys, the dialog is built with a null title,
    // body and secondaryButton, but dropping primaryButton throws here instead.
    val result = UserConsentDialog(
        dialogId = dialogId ?: throw Util.missingProperty("dialogId", "dialogId", reader),
        title = title,
        body = body,
        blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader),
        primaryButton = primaryButton ?: throw Util.missingProperty("primaryButton",
        "primaryButton", reader),
        secondaryButton = secondaryButton
    )

    return result
  }

  override fun toJson(writer: JsonWriter, value: UserConsentDialog?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("dialogId")
    stringAdapter.toJson(writer, value.dialogId)

    writer.name("title")
    // A null title or body is still handed to the writer, whose serializeNulls setting decides
    // whether the key appears in the output.
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("body")
    nullableStringAdapter.toJson(writer, value.body)

    writer.name("blocks")
    listOfDialogBlockAdapter.toJson(writer, value.blocks)

    writer.name("primaryButton")
    dialogButtonAdapter.toJson(writer, value.primaryButton)

    writer.name("secondaryButton")
    nullableDialogButtonAdapter.toJson(writer, value.secondaryButton)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserConsentDialog)"
}
