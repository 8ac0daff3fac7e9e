/*
 * Turns a Location into a "longitude,latitude" string for Retrofit request parameters. The nested
 * factory hands out this converter only when the parameter's raw type is Location and otherwise
 * falls back to the default behaviour.
 */
package com.cynenix.ondemand.rider.service.places.adapter

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.Types
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

object LocationConverter : Converter<Location, String> {
    object Factory : Converter.Factory() {
        override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? = if (Types.getRawType(type) == Location::class.java) LocationConverter else super.stringConverter(type, annotations, retrofit)
    }

    override fun convert(value: Location): String? = "${value.longitude},${value.latitude}"
}
