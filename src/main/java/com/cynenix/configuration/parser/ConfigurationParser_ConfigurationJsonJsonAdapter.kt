/*
 * Reads and writes ConfigurationJson as a JSON object with the keys version, cleanup, config and
 * featureFlags. Each field has its own adapter, taken from the Moshi instance when this adapter is
 * built, so the nested ProviderConfiguration and the feature flag map are handled by whatever
 * adapters that Moshi knows. fromJson scans the object once, skips unknown keys, and then requires
 * version and config to be present and non-null. toJson writes all four keys in the same order.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.ProviderConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigurationParser_ConfigurationJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ConfigurationParser.ConfigurationJson>() {
    /**
     * The position of each name is the index that fromJson matches: 0 is version, 1 is cleanup, 2
     * is config and 3 is featureFlags.
     */
    val options: JsonReader.Options = JsonReader.Options.of("version", "cleanup", "config",
            "featureFlags")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "version")

    val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
            "cleanup")

    val providerConfigurationAdapter: JsonAdapter<ProviderConfiguration> = moshi.adapter(
            ProviderConfiguration::class.java, emptySet(), "config")

    /**
     * Map values are typed Any, so their Kotlin types come from how Moshi reads untyped JSON; for
     * example, numbers arrive as Double.
     */
    val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
            Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), emptySet(),
            "featureFlags")

    override fun fromJson(reader: JsonReader): ConfigurationParser.ConfigurationJson {
        var version: String? = null
        var cleanup: List<String>? = null
        var config: ProviderConfiguration? = null
        var featureFlags: Map<String, Any>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                // An explicit null and a missing key both leave cleanup null, so the two cases
                // cannot be told apart after parsing.
                1 -> cleanup = nullableListOfStringAdapter.fromJson(reader)
                2 -> config = providerConfigurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("config", "config", reader)
                3 -> featureFlags = nullableMapOfStringAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ConfigurationParser.ConfigurationJson(
                version = version ?: throw Util.missingProperty("version", "version", reader),
                cleanup = cleanup,
                config = config ?: throw Util.missingProperty("config", "config", reader),
                featureFlags = featureFlags
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigurationParser.ConfigurationJson?) {
        (value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")).let {
            writer.beginObject()
            writer.name("version")
            stringAdapter.toJson(writer, it.version)
            writer.name("cleanup")
            // Null cleanup or featureFlags values are handed to their adapters as they are, so
            // whether the key appears in the output depends on the writer's serializeNulls
            // setting.
            nullableListOfStringAdapter.toJson(writer, it.cleanup)
            writer.name("config")
            providerConfigurationAdapter.toJson(writer, it.config)
            writer.name("featureFlags")
            nullableMapOfStringAnyAdapter.toJson(writer, it.featureFlags)
            writer.endObject()
        }
    }

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(")
        append("ConfigurationParser.ConfigurationJson")
        append(')')
    }
}
