/*
 * Screen contract the presenter drives: progress toggling, HTML template loading followed by
 * ticket data injection, and brightness control.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.mvp.MVPView

interface HtmlTicketDetailView : MVPView {
    fun showProgress(isInProgress: Boolean)
    fun loadTicketDataToWebview(code: String, labels: String, counter: String, context: String)
    fun loadHtmlStringToWebView(htmlTicketString: String)
    fun setBrightness(value: Float)
}
