/*
 * Parses the provider json into a ProviderConfiguration that holds each provider's sub-object as a
 * json string, plus an optional defaultBoundingBox. fromJson decodes the providers object into a
 * generic map and then re-encodes each entry with the same mapAdapter. toJson writes each stored
 * string back as raw json inside a providers object. Factory gives Moshi a new parser only when
 * ProviderConfiguration is requested.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.DefaultLocationConfiguration
import com.cynenix.configuration.ProviderConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okio.buffer
import okio.source

import java.io.ByteArrayInputStream
import java.lang.reflect.Type

import kotlin.text.Charsets

/**
 * Deserializes and serializes the provider json configuration to ProviderConfiguration objects;
 * the nested [Factory] supplies this adapter to Moshi
 */
class ProviderConfigurationParser : JsonAdapter<ProviderConfiguration?>() {

	val mapAdapter = Moshi.Builder()
		.add(KotlinJsonAdapterFactory())
		.build().adapter(Map::class.java)

	val defaultBoundingBoxAdapter = Moshi.Builder()
		.add(KotlinJsonAdapterFactory())
		.build()
		.adapter(DefaultLocationConfiguration::class.java)

	override fun fromJson(reader: JsonReader): ProviderConfiguration? {
		var defaultLocationConfig: DefaultLocationConfiguration? = null
		val mutableResult = mutableMapOf<String, String>()
		var dataMap = mapOf<String, Map<String, *>>()
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.nextName()) {
				"providers" -> {
					// Values take the generic map's types, so {"a":{"k":1}} yields a mapped to
					// {k=1.0}, because Moshi reads untyped numbers as Double, and the stored
					// string becomes {"k":1.0}.
					dataMap = mapAdapter.fromJson(reader) as Map<String, Map<String, *>>
				}
				"defaultBoundingBox" -> {
					defaultLocationConfig = defaultBoundingBoxAdapter.fromJson(reader)
				}
				else -> reader.skipValue()
			}
		}
		reader.endObject()
		// Each provider's configuration is kept as its raw json string
		dataMap.forEach {
			mutableResult.put(it.key, mapAdapter.toJson(it.value as Map<*, *>))
		}
		return ProviderConfiguration(
			providers = mutableResult,
			defaultBoundingBox = defaultLocationConfig
		)
	}

	override fun toJson(writer: JsonWriter, value: ProviderConfiguration?) {
		value?.let {
			writer.beginObject()
			writer.name("providers")
			writer.beginObject()
			it.providers.forEach {
				// Passing a buffered okio source makes JsonWriter copy the string in as raw json
				// instead of quoting it.
				writer.name(it.key).value(ByteArrayInputStream(it.value.toByteArray(Charsets.UTF_8)).source().buffer())
			}
			writer.endObject()
			writer.endObject()
		}
	}

	class Factory : JsonAdapter.Factory {

		override fun create(
			type: Type,
			annotations: MutableSet<out Annotation>,
			moshi: Moshi
		): JsonAdapter<*>? {
			return if (type == ProviderConfiguration::class.java) {
				ProviderConfigurationParser()
			} else {
				null
			}
		}
	}
}
