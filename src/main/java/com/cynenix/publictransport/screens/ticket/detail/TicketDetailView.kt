/*
 * Declares the calls a presenter makes to render a ticket page: screen brightness, a progress
 * indicator, and one view per label, SVG asset, pattern, barcode or counter.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.caverock.androidsvg.SVG
import com.cynenix.mvp.MVPView
import com.cynenix.publictransport.models.ticket.TicketAsset
import com.cynenix.publictransport.models.ticket.TicketBarcode
import com.cynenix.publictransport.models.ticket.TicketCounter
import com.cynenix.publictransport.models.ticket.TicketLabel

interface TicketDetailView : MVPView {
    fun setBrightness(value: Float)
    fun showProgress(show: Boolean)
    fun createLabelView(ticketLabel: TicketLabel)
    fun createAssetView(svg: SVG, ticketLayer: TicketAsset)
    /**
     * color may be null, so implementations must handle a pattern without one.
     */
    fun createPatternView(svg: SVG, color: String?, currentTicketLayer: TicketAsset)
    fun createBarcodeView(barcode: TicketBarcode)
    fun createCounterView(counter: TicketCounter)
}
