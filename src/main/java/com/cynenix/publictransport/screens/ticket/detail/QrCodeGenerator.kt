/*
 * Turns a Base64 string holding an encoded image into a Drawable used to display a QR code.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class QrCodeGenerator(private val application: Application) {
    fun generateQrCode(encodedQr : String): Drawable {
        // Malformed Base64 makes decode throw IllegalArgumentException.
        val decodedQr = Base64.decode(encodedQr, 0)
        val bitmapQr = BitmapFactoryInstrumentation.decodeByteArray(decodedQr, 0, decodedQr.size)
        return BitmapDrawable(application.resources, bitmapQr).apply {
            // Anti-aliasing and filtering are turned off so scaling keeps the QR modules
            // hard-edged rather than blurred, which keeps the code scannable.
            setAntiAlias(false)
            setFilterBitmap(false)
        }
    }
}
