/*
 * Converts Departure objects to and from JSON objects with thirteen keys, handing each value to a
 * Moshi adapter obtained once in the constructor. fromJson reads keys in any order into nullable
 * locals and skips unknown ones. Once the object closes, it builds the Departure through Kotlin's
 * default-argument constructor, which it finds by reflection and caches. A bit mask tells that
 * constructor whether journeyId was present, so a missing one can take its declared default.
 * toJson writes every key in a fixed order and rejects a null Departure.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class DepartureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Departure>() {
    /**
     * Each name's position is the index selectName returns, so this order must match the branches
     * in fromJson; a new key needs to be appended here and given a branch with its new index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("journeyId",
            "line", "headsign", "realtime", "showInfoTitle", "infos", "icons",
            "platform", "status", "expectedTime", "scheduledTime", "timeInfo",
            "past")

    /**
     * Used for both journeyId and headsign. In the same way, booleanAdapter serves realtime,
     * showInfoTitle and past, and offsetDateTimeAdapter serves both times.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "journeyId")

    private val lineAdapter: JsonAdapter<Line> = moshi.adapter(Line::class.java, emptySet(),
            "line")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "realtime")

    private val listOfInfoAdapter: JsonAdapter<List<Info>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Info::class.java), emptySet(),
                    "infos")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "icons")

    /**
     * Same String type as stringAdapter, but fromJson stores its result without a null check, so
     * platform may end up null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "platform")

    private val departureStatusAdapter: JsonAdapter<DepartureStatus> =
            moshi.adapter(DepartureStatus::class.java, emptySet(), "status")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "expectedTime")

    private val timeInfoAdapter: JsonAdapter<TimeInfo> = moshi.adapter(TimeInfo::class.java,
            emptySet(), "timeInfo")

    @Volatile
    private var constructorRef: Constructor<Departure>? = null

    override fun fromJson(reader: JsonReader): Departure {
        var journeyId: String? = null
        var line: Line? = null
        var headsign: String? = null
        var realtime: Boolean? = null
        var showInfoTitle: Boolean? = null
        var infos: List<Info>? = null
        var icons: List<String>? = null
        var platform: String? = null
        var status: DepartureStatus? = null
        var expectedTime: OffsetDateTime? = null
        var scheduledTime: OffsetDateTime? = null
        var timeInfo: TimeInfo? = null
        var past: Boolean? = null
        // Every bit starts set, which means "use the default" for that parameter; only bit 0
        // (journeyId) is ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the name's index in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value are consumed so the loop can go on; extra
                    // fields are ignored rather than causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws via unexpectedNull; a repeated key simply
                    // overwrites the earlier value.
                    journeyId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)

                    // Clears bit 0: -1 and 0xFFFFFFFE gives -2, which tells the constructor to use
                    // the journeyId read here instead of its default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> line = lineAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("line", "line", reader)
                2 -> headsign = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("headsign", "headsign", reader)
                3 -> realtime = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("realtime", "realtime", reader)
                4 -> showInfoTitle = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showInfoTitle", "showInfoTitle", reader)
                5 -> infos = listOfInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("infos", "infos", reader)
                6 -> icons = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("icons", "icons", reader)
                // No null check here: a JSON null and an absent key both leave platform null, and
                // the mask is not touched.
                7 -> platform = nullableStringAdapter.fromJson(reader)
                8 -> status = departureStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                9 -> expectedTime = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expectedTime", "expectedTime", reader)
                10 -> scheduledTime = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scheduledTime", "scheduledTime", reader)
                11 -> timeInfo = timeInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timeInfo", "timeInfo", reader)
                12 -> past = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("past", "past", reader)
            }
        }
        reader.endObject()
        // The parameter list is the thirteen field types followed by the Int mask and the
        // DefaultConstructorMarker, matching the shape of Kotlin's default-argument constructor.
        val localConstructor: Constructor<Departure> = this.constructorRef ?:
                Departure::class.java.getDeclaredConstructor(String::class.java, Line::class.java,
                        String::class.java, Boolean::class.java, Boolean::class.java,
                        List::class.java, List::class.java, String::class.java,
                        DepartureStatus::class.java, OffsetDateTime::class.java,
                        OffsetDateTime::class.java, TimeInfo::class.java, Boolean::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // journeyId is passed even when null: the key was then absent, so bit 0 is still set and
        // the constructor substitutes the default (mask -1). Any other required field that never
        // appeared throws via missingProperty, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                journeyId,
                line ?: throw Util.missingProperty("line", "line", reader),
                headsign ?: throw Util.missingProperty("headsign", "headsign", reader),
                realtime ?: throw Util.missingProperty("realtime", "realtime", reader),
                showInfoTitle ?: throw Util.missingProperty("showInfoTitle", "showInfoTitle",
                        reader),
                infos ?: throw Util.missingProperty("infos", "infos", reader),
                icons ?: throw Util.missingProperty("icons", "icons", reader),
                platform,
                status ?: throw Util.missingProperty("status", "status", reader),
                expectedTime ?: throw Util.missingProperty("expectedTime", "expectedTime", reader),
                scheduledTime ?: throw Util.missingProperty("scheduledTime", "scheduledTime",
                        reader),
                timeInfo ?: throw Util.missingProperty("timeInfo", "timeInfo", reader),
                past ?: throw Util.missingProperty("past", "past", reader),
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Departure?) {
        // This adapter does not accept null by itself; callers wrap it with nullSafe() to write a
        // null Departure.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        // Keys are written in the same order as the options list. A null platform is still handed
        // to nullableStringAdapter rather than skipped.
        writer.beginObject()
        writer.name("journeyId")
        stringAdapter.toJson(writer, value.journeyId)
        writer.name("line")
        lineAdapter.toJson(writer, value.line)
        writer.name("headsign")
        stringAdapter.toJson(writer, value.headsign)
        writer.name("realtime")
        booleanAdapter.toJson(writer, value.realtime)
        writer.name("showInfoTitle")
        booleanAdapter.toJson(writer, value.showInfoTitle)
        writer.name("infos")
        listOfInfoAdapter.toJson(writer, value.infos)
        writer.name("icons")
        listOfStringAdapter.toJson(writer, value.icons)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("status")
        departureStatusAdapter.toJson(writer, value.status)
        writer.name("expectedTime")
        offsetDateTimeAdapter.toJson(writer, value.expectedTime)
        writer.name("scheduledTime")
        offsetDateTimeAdapter.toJson(writer, value.scheduledTime)
        writer.name("timeInfo")
        timeInfoAdapter.toJson(writer, value.timeInfo)
        writer.name("past")
        booleanAdapter.toJson(writer, value.past)
        writer.endObject()
    }

    /**
     * Label shown when the adapter is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Departure)"
}
