package com.cynenix.firebase.msp.model

import androidx.annotation.Keep

import com.google.firebase.database.IgnoreExtraProperties

/**
 * In order to easily parse content with strong type, some additional models to access the nested data might be needed.
 * This works as a wrapper for the other items having a data key on the outermost json Object. E.g.
 *  {
 *    "data": {
 *      "items": [...]
 *      }
 *  }
 *
 *  the outermost is handled by this class, then the data is wrapped with the given [data] class and the inner content is added in the [items] list of this example.
 */
@IgnoreExtraProperties
@Keep
data class Envelope<T : PointConverter>(
    val data: T? = null
)
