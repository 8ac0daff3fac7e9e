/*
 * A search Point for public-transport results that adds provider data and optional untyped extra
 * info; @Keep exempts it from code shrinking.
 */
package com.cynenix.publictransport.models

import androidx.annotation.Keep

import com.cynenix.search.model.Location
import com.cynenix.search.model.Point

@Keep
class PublicTransportPoint(
    provider: String,
    id: String,
    name: String,
    location: Location,
    type: String,
    val providerData: PublicTransportProviderData,
    description: String?,
    val additionalInfo: Any?
) : Point(provider, id, name, location, type, description)
