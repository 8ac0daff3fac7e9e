/*
 * Sealed base of the JSON value types; each is Parcelable and prints as its JSON text.
 */
package com.cynenix.geojson

import android.os.Parcelable

sealed class JsonElement : Parcelable {

    override fun toString() = JsonElementAdapter.toJson(this)

}
