/*
 * Reads and writes Passenger JSON with Moshi, using one adapter per field type. fromJson collects
 * fields into nullable locals and tracks in a bit mask which defaulted properties were present. It
 * then builds the Passenger through the Kotlin synthetic defaults constructor, which is looked up
 * once by reflection and cached. toJson writes all five fields in declaration order, including
 * nulls for the optional flags.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("LocalVariableName")
internal class PassengerJsonAdapter(moshi: Moshi) : JsonAdapter<Passenger>() {
  /**
   * Positions 0 to 4 are the indexes selectName returns, and the when branches in fromJson match
   * on them.
   */
  val options: JsonReader.Options = JsonReader.Options.of("kind", "main",
      "eligibleForDiscount", "eligibleForDiscount2", "tickets")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "main")

  /**
   * A boxed Boolean type lets JSON null through for the two optional flags, and both flags share
   * this adapter.
   */
  val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "eligibleForDiscount")

  val listOfTicketAdapter: JsonAdapter<List<Ticket>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Ticket::class.java), emptySet(), "tickets")

  override fun fromJson(reader: JsonReader): Passenger {
    var kind: String? = null
    var main: Boolean? = null
    var eligibleForDiscount: Boolean? = null
    var eligibleForDiscount2: Boolean? = null
    var tickets: List<Ticket>? = null
    // A set bit tells the defaults constructor to use that parameter's default. Starting at -1,
    // with all bits set, means every parameter defaults until its bit is cleared. Bit 2 is
    // eligibleForDiscount and bit 3 is eligibleForDiscount2, matching their parameter positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
            reader)
        1 -> main = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("main", "main",
            reader)
        2 -> {
          eligibleForDiscount = nullableBooleanAdapter.fromJson(reader)
          // 0xfffffffb clears bit 2 (value 4), so a present eligibleForDiscount, even an explicit
          // null, is kept instead of the default; for example, a mask of -1 becomes -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          eligibleForDiscount2 = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> tickets = listOfTicketAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tickets", "tickets", reader)
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        Passenger::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields absent from the object throw here, and the trailing null fills the
    // DefaultConstructorMarker slot.
    return localConstructor.newInstance(
        kind ?: throw Util.missingProperty("kind", "kind", reader),
        main ?: throw Util.missingProperty("main", "main", reader),
        eligibleForDiscount,
        eligibleForDiscount2,
        tickets ?: throw Util.missingProperty("tickets", "tickets", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Passenger?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.name("main")
    booleanAdapter.toJson(writer, value.main)
    writer.name("eligibleForDiscount")
    nullableBooleanAdapter.toJson(writer, value.eligibleForDiscount)
    writer.name("eligibleForDiscount2")
    nullableBooleanAdapter.toJson(writer, value.eligibleForDiscount2)
    writer.name("tickets")
    listOfTicketAdapter.toJson(writer, value.tickets)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(")
    append("Passenger")
    append(')')
  }

  /**
   * Volatile makes a constructor cached by one thread visible to others, and a race between
   * threads only repeats the lookup.
   */
  @Volatile
  var constructorRef: Constructor<Passenger>? = null
}
