/*
 * Shows a web page inside a fragment. instance() packs the URL, title and toolbar options into
 * arguments, and onCreateView reads them back to set up the toolbar and load the URL into a
 * JavaScript-enabled WebView. The WebView clients drive a progress bar and show a snackbar on load
 * errors. Back presses walk the WebView history first, and the lifecycle callbacks forward pause,
 * resume and destroy to the WebView.
 */
package com.cynenix.mobility.tools

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.cynenix.R
import com.cynenix.navigation.BackPressListener
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.utils.requireAppCompatActivity
import dagger.android.support.DaggerFragment

class WebViewFragment : DaggerFragment(), BackPressListener {
    companion object {
        fun instance(
            url: String?,
            title: String? = null,
            hideToolbar: Boolean = false,
            statusBarPadding: Boolean = true
        ): WebViewFragment {
            return WebViewFragment().apply {
                // The options live in the arguments bundle, so onCreateView finds them again when
                // the fragment is recreated; a null url or title is stored as null.
                arguments = bundleOf(EXTRA_URL to url, EXTRA_TITLE to title, EXTRA_HIDE_TOOLBAR to hideToolbar, EXTRA_STATUS_BAR_PADDING to statusBarPadding)
            }
        }
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_HIDE_TOOLBAR = "extra_hide_toolbar"
        private const val EXTRA_STATUS_BAR_PADDING = "extra_status_bar_padding"
    }

    /**
     * This is assigned in onCreateView, so onBackPressed, onPause, onResume and onDestroy assume
     * the view was created; otherwise the lateinit access throws.
     */
    private lateinit var webview: WebView

    /**
     * Returns true when the WebView had a previous page and went back to it, and false when its
     * history is empty.
     */
    override fun onBackPressed(): Boolean {
        return if (webview.canGoBack()) {
            webview.goBack()
            true
        } else {
            false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_webview, container, false)
        val progressBar: ProgressBar = layout.findViewById(R.id.progressBar)
        val toolbar: ThemeToolbar = layout.findViewById(R.id.mobilityWebViewFragmentToolbar)
        toolbar.title = arguments?.getString(EXTRA_TITLE)
        toolbar.setupToolbar(requireAppCompatActivity())
        val appBarLayout: AppBarLayout = layout.findViewById(R.id.mobilityWebViewFragmentAppBar)

        // getBoolean defaults to false for a missing key, so the padding is applied only when the
        // bundle carries true.
        if (arguments?.getBoolean(EXTRA_STATUS_BAR_PADDING) == true) {
            appBarLayout.applyStatusBarPadding()
        }

        if (arguments?.getBoolean(EXTRA_HIDE_TOOLBAR) == true) {
            // INVISIBLE, unlike GONE, keeps the app bar's space in the layout.
            appBarLayout.visibility = View.INVISIBLE
        }
        // onCreateView can run again on the same fragment instance, so the previous WebView is
        // destroyed before the field is replaced.
        if (::webview.isInitialized) {
            webview.destroy()
        }
        webview = layout.findViewById<WebView>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    Snackbar.make(layout, R.string.user_profile_edit_label_error, Snackbar.LENGTH_LONG).show()
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The bar reappears only when a new load starts after an earlier one finished:
                    // for example, progress 30 after a completed load shows it, and 100 hides it
                    // again.
                    if (newProgress < 100 && progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    if (newProgress == 100) {
                        progressBar.visibility = View.GONE
                    }
                }
            }
            loadUrl(arguments?.getString(EXTRA_URL))
        }
        return layout
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }
}
