package com.cynenix.msp.book.active

import android.graphics.drawable.Drawable
import io.reactivex.Single

/**
 * A book item whose icons are loaded from the network: the placeholder shows while the image
 * loads, the error drawable if it fails.
 */
interface BookingIconsFromUrl {
    val activeBookingIconUrl: Single<String>
    val inactiveBookingIconUrl: Single<String>
    val placeholderDrawable: Drawable
    val errorDrawable: Drawable
}
