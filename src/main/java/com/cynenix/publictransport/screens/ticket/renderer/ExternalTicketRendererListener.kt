/*
 * Empty listener type that the default renderer's fragment fetch takes but does not call.
 */
package com.cynenix.publictransport.screens.ticket.renderer

interface ExternalTicketRendererListener {

}
