/*
 * Stand-in: the barcode detector module that Play services loads into the app at run time (its
 * entry class com.google.android.gms.vision.barcode.ChimeraNativeBarcodeDetectorCreator, found
 * through ModuleDescriptor under stubs/com/google/android/gms/dynamite/descriptors/). No registry
 * serves it and this host has no Play services, so the served play-services-vision client
 * (BarcodeDetector, CameraSource) runs unchanged on this plain detector. It reads no pixels: each
 * camera frame shows the QR code that is held in front of the camera ([codeInView], set by the
 * one who holds it), or none. On a device with Play services, its newer module wins.
 */
package com.google.android.gms.vision.barcode

import android.os.Binder
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.vision.zzf as BarcodeDetectorOptions
import com.google.android.gms.internal.vision.zzg as INativeBarcodeDetector
import com.google.android.gms.internal.vision.zzi as INativeBarcodeDetectorCreator
import com.google.android.gms.internal.vision.zzp as FrameMetadata

class ChimeraNativeBarcodeDetectorCreator : Binder(), INativeBarcodeDetectorCreator {

    init {
        attachInterface(this, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator")
    }

    override fun asBinder() = this

    override fun zza(context: IObjectWrapper?, options: BarcodeDetectorOptions?): INativeBarcodeDetector = Detector

    private object Detector : Binder(), INativeBarcodeDetector {
        override fun asBinder() = this

        /** A frame's codes: the one in view, if any. */
        override fun zza(frame: IObjectWrapper?, metadata: FrameMetadata?): Array<Barcode> =
            listOfNotNull(codeInView).map { code ->
                Barcode().apply {
                    format = Barcode.QR_CODE
                    valueFormat = Barcode.TEXT
                    rawValue = code
                    displayValue = code
                }
            }.toTypedArray()

        override fun zzb(bitmap: IObjectWrapper?, metadata: FrameMetadata?) = zza(bitmap, metadata)

        override fun zzm() {
        }
    }

    companion object {
        /** The text of the QR code in front of the camera; null while none is. */
        @Volatile
        @JvmStatic
        var codeInView: String? = null
    }
}
