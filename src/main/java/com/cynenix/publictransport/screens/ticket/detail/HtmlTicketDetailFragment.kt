/*
 * Shows a ticket's HTML in a JavaScript-enabled WebView, with the presenter driving the screen
 * through the view interface. The ticket arrives as a parcelable argument, and onCreate hands it
 * to the presenter. While the fragment is resumed, the window is forced to full brightness. The
 * user's own system value is saved in the presenter and put back in onPause. Ticket fields reach
 * the page through a JavaScript update call that runs once the loaded page has finished.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import org.json.JSONObject

import timber.log.Timber

class HtmlTicketDetailFragment : DaggerMVPFragment<HtmlTicketDetailView, HtmlTicketDetailPresenter>(),
    HtmlTicketDetailView {

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar

    companion object {
        /**
         * Stores the ticket in the arguments bundle so it survives fragment recreation; onCreate
         * reads it back under the same key.
         */
        fun newInstance(ticket: Ticket): HtmlTicketDetailFragment {
            val fragment = HtmlTicketDetailFragment()
            val args = Bundle(1)
            args.putParcelable(ARGS_TICKET, ticket)
            fragment.arguments = args
            return fragment
        }

        private const val ARGS_TICKET = "key-ticket"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            val ticket = bundle.getParcelable<Ticket>(ARGS_TICKET)
            // If the ticket is missing, presenter setup is skipped without any error.
            if (ticket != null) {
                presenter.setupView(ticket)
            }

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.publictransport_fragment_html_ticket_detail, container, false)
        webView = layout.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()

        progressBar = layout.findViewById(R.id.progressBar)

        return layout
    }

    override fun onPause() {
        super.onPause()
        // reset brightness to user choice
        presenter.view?.setBrightness(presenter.usersBrightness)
    }

    override fun onResume() {
        super.onResume()
        try {
            val brightness =
                Settings.System.getInt(context?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            // The system brightness setting ranges from 0 to 255, while the window's
            // screenBrightness takes 0 to 1, so a value of 128 becomes about 0.50; it is saved so
            // onPause can restore it.
            presenter.usersBrightness = brightness / 255f
            presenter.view?.setBrightness(1f)
        } catch (e: Settings.SettingNotFoundException) {
            Timber.e(e)
        }

    }

    override fun setBrightness(value: Float) {
        val wm = activity?.window
        val lp = wm?.attributes
        // Only this window's attributes change; the system brightness setting itself is left
        // alone.
        lp?.screenBrightness = value //set ScreenBrightness
        wm?.attributes = lp
    }

    override fun loadHtmlStringToWebView(htmlTicketString: String) {
        // The markup is Base64-encoded from UTF-8 bytes so that characters such as '#' or '%' in
        // it are not read as URL syntax by loadData.
        val encodedHtml = Base64.encodeToString(htmlTicketString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
    }

    override fun loadTicketDataToWebview(code: String, labels: String, counter: String, context: String) {
        // Replacing the client makes update run only after a page load finishes, so this must be
        // called before the HTML is loaded, and it runs again on every later page finish.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // quote turns each value into an escaped, quoted string literal; "\\n" is a
                // literal backslash followed by n, so the label text A\nB becomes A<br/>B.
                webView.evaluateJavascript(
                    "update(" + JSONObject.quote(code) + ", " + JSONObject.quote(labels.replace("\\n", "<br/>")) + ", " + JSONObject.quote(counter) + ", " + JSONObject.quote(context) + ");",
                    null
                )
            }
        }
    }

    override fun showProgress(isInProgress: Boolean) {
        // GONE, unlike INVISIBLE, also frees the space the bar takes up in the layout.
        progressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
