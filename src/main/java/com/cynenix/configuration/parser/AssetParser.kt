/*
 * Converts between Asset and its JSON form for Moshi: reads go from JSON to AssetJson to Asset and
 * writes go the other way, so only the adapter for AssetJson deals with the asset_ref and
 * asset_hash keys.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.Asset
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class AssetParser {

    @JsonClass(generateAdapter = true)
    data class AssetJson(
            @Json(name = "asset_ref") val name: String,
            @Json(name = "asset_hash") val hash: String
    )

    @FromJson
    fun parseAssetFromJson(json: AssetJson) = Asset(json.name, json.hash)

    @ToJson
    fun parseAssetToJson(asset: Asset) = AssetJson(asset.name, asset.hash)

}
