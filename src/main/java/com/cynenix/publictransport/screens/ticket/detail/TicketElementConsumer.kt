/*
 * Handles each layout element on the main scheduler. It hides the progress indicator, then
 * dispatches by element type. A secure-colour asset gets a palette colour chosen from a date,
 * loaded together with its SVG and drawn as a pattern view. Other assets are deferred to the
 * presenter's asset list for AssetSubscriber, while labels, counters and barcodes are drawn
 * immediately.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.caverock.androidsvg.SVG
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.TicketAsset
import com.cynenix.publictransport.models.ticket.TicketBarcode
import com.cynenix.publictransport.models.ticket.TicketCounter
import com.cynenix.publictransport.models.ticket.TicketElement
import com.cynenix.publictransport.models.ticket.TicketLabel
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

internal class TicketElementConsumer(
    private val presenter: TicketDetailPresenter,
    private val ticket: Ticket
) : Consumer<TicketElement> {

    override fun accept(element: TicketElement) {
        // TicketProgressStarter turned progress on for this element just before this call.
        presenter.view?.showProgress(false)
        // Elements of any other type are ignored after progress is hidden.
        when (element) {
            is TicketAsset -> if (element.secureColor) {
                // Requests the display configuration again to read its colour list.
                val color = presenter.animatedTicket(ticket.data.agency)
                    .map { it.colors }
                    .map {
                        // Throwing here errors the zip below, so the failure is logged and no
                        // pattern view is created.
                        if (it.isNullOrEmpty()) {
                            throw IllegalStateException("No color list available!")
                        }
                        val colorGen = DateBasedColorGenerator()
                        val ticketValidity = ticket.data.ticketListItem.validUntil
                        val now = OffsetDateTime.now()
                        // Expired tickets keep the color of their last valid day
                        if (ticketValidity.isBefore(now)) {
                            // Converts validUntil to a UTC calendar date. A validUntil of 00:30 at
                            // offset +02:00 falls on the previous UTC day.
                            val date =
                                ZonedDateTime.ofInstant(
                                    Instant.ofEpochMilli(
                                        ticket.data.ticketListItem.validUntil.toInstant().toEpochMilli()
                                    ), ZoneId.of("UTC")
                                ).toLocalDate()
                            // The modulo keeps the index within the palette. For example, an index
                            // of 9 with four colours selects it[1].
                            val selectedColorIndex = colorGen.getPaletteIndex(date, listOf(7, 5), -1) % it.size
                            return@map it[selectedColorIndex]
                        } else {
                            // A still-valid ticket uses today's UTC date with the same generator
                            // arguments, so only the date differs between the branches.
                            val date = LocalDate.now(ZoneId.of("UTC"))
                            val selectedColorIndex = colorGen.getPaletteIndex(date, listOf(7, 5), -1) % it.size
                            return@map it[selectedColorIndex]
                        }
                    }

                // zip waits for both the colour and the SVG, and a failure in either one is only
                // logged.
                presenter.eventScheduler.enqueue(
                    4,
                    Single.zip(
                        color,
                        presenter.getSVG(element),
                        BiFunction { selectedColor: String, svg: SVG ->
                            Pair(
                                svg,
                                selectedColor
                            )
                        })
                        .subscribeOn(presenter.ioScheduler)
                        .observeOn(presenter.mainScheduler)
                        .subscribe(
                            { presenter.view?.createPatternView(it.first, it.second, element) },
                            Timber::e
                        )
                )
            } else {
                // Deferred until the element stream completes, then drawn by AssetSubscriber in
                // insertion order.
                presenter.assetList.add(element)
            }
            is TicketLabel -> presenter.view?.createLabelView(element)
            is TicketCounter -> presenter.view?.createCounterView(element)
            is TicketBarcode -> presenter.view?.createBarcodeView(element)
        }
    }
}
