/*
 * Stand-in: the descriptor of Play services' barcode detector module, by which the vision client
 * (DynamiteModule) finds the module in the app itself: the stand-in
 * com.google.android.gms.vision.barcode.ChimeraNativeBarcodeDetectorCreator. Its version is the
 * lowest, so a device's Play services module, where there is one, is taken instead.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.vision.dynamite.barcode;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.vision.dynamite.barcode";
    public static final int MODULE_VERSION = 1;
}
