/*
 * Maps MspCategoryType to and from its enum constant name as a JSON string; unknown names read as
 * Unspecified instead of failing, and a null type is written as JSON null.
 */
package com.cynenix.mobility.config.service

import com.cynenix.search.MspCategoryType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object MspCategoryTypeAdapter : JsonAdapter<MspCategoryType>() {
    @FromJson
    override fun fromJson(reader: JsonReader): MspCategoryType {
        val name = reader.nextString()
        return MspCategoryType.values().find { it.name == name } ?: MspCategoryType.Unspecified
    }

    @ToJson
    override fun toJson(writer: JsonWriter, type: MspCategoryType?) {
        type?.let { writer.value(it.name) } ?: writer.nullValue()
    }
}
