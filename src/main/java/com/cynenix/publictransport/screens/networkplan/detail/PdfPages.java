package com.cynenix.publictransport.screens.networkplan.detail;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;

/**
 * The calls on a PdfRenderer page that the detail screen makes. kotlinc 1.7 does not see the
 * members of android-all 15's PdfRenderer.Page, so the Kotlin screen reaches them through here.
 */
final class PdfPages {
    private PdfPages() {
    }

    static int width(PdfRenderer.Page page) {
        return page.getWidth();
    }

    static int height(PdfRenderer.Page page) {
        return page.getHeight();
    }

    static void renderForDisplay(PdfRenderer.Page page, Bitmap bitmap) {
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }
}
