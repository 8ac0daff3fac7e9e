/*
 * Shows the first page of a downloaded network plan PDF as a bitmap, and falls back to an external
 * PDF viewer when rendering fails. onCreate looks up the download through the view model's cache,
 * opens and sizes the page on the IO scheduler, and displays the bitmap on the main scheduler. The
 * renderer, file descriptor and page are stored in fields so that the display callback can draw
 * the page and onStop can close them. When no viewer app exists, a dialog offers a store search,
 * which onPrimaryClick handles.
 */
package com.cynenix.publictransport.screens.networkplan.detail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.Transaction
import com.cynenix.publictransport.R
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeToolbar
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.publictransport_activity_network_plan_detail.*
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.URI
import javax.inject.Inject
import javax.inject.Named

class NetworkPlanDetailActivity : DaggerAppCompatActivity(), ThemeDialogClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Named("IO")
    @Inject
    lateinit var ioScheduler: Scheduler
    @Named("Main")
    @Inject
    lateinit var mainScheduler: Scheduler

    companion object {
        /**
         * The key is required, and onCreate fails through requireNotNull when this extra is
         * absent; a missing title only leaves the toolbar title null.
         */
        private const val EXTRA_NETWORKPLAN_KEY = "extra-networkplan-key"
        private const val EXTRA_NETWORKPLAN_TITLE = "extra-networkplan-title"
        /**
         * The dialog shown in openExternally and the check in onPrimaryClick share this tag, so a
         * click is routed back to the right action.
         */
        private const val NO_PDF_READER_DIALOG_TAG = "no-pdf-reader"

        /** Shows the downloaded plan of [key] under [title]. */
        fun getLaunchIntent(context: Context, key: String, title: String): Intent =
            Intent(context, NetworkPlanDetailActivity::class.java)
                .putExtra(EXTRA_NETWORKPLAN_KEY, key)
                .putExtra(EXTRA_NETWORKPLAN_TITLE, title)
    }

    /**
     * First accessed in onCreate after Dagger has injected viewModelFactory; it is read only on
     * the main thread, so no locking is used.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(NetworkPlanDetailViewModel::class.java)
    }
    /**
     * These are assigned on the IO thread inside getBitmapFromPdf, read by the display callback
     * and closed in onStop; lateinit lets closeResources check which ones were ever opened.
     */
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var parcelFileDescriptor: ParcelFileDescriptor
    private lateinit var page: PdfRenderer.Page
    private val compositeDisposable = CompositeDisposable()

    /**
     * The page is closed before the renderer because PdfRenderer.close throws
     * IllegalStateException while a page is still open; the descriptor goes last because the
     * renderer reads through it.
     */
    @Throws(IOException::class)
    private fun closeResources() {
        if (::page.isInitialized) page.close()
        if (::pdfRenderer.isInitialized) pdfRenderer.close()
        if (::parcelFileDescriptor.isInitialized) parcelFileDescriptor.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.publictransport_activity_network_plan_detail)

        val networkPlanKey = requireNotNull(intent.getStringExtra(EXTRA_NETWORKPLAN_KEY))
        val networkPlanTitle = intent.getStringExtra(EXTRA_NETWORKPLAN_TITLE)
        toolbar.title = networkPlanTitle
        toolbar.setupToolbar(this)

        val downloadDisposable =
                viewModel.networkPlanCache.getNetworkPlanDownload(networkPlanKey)
                        .flatMapSingle {
                            // File(URI) accepts only an absolute file: URI, so the stored string
                            // must have that form.
                            val documentUri: URI = URI(it.downloadLocalUriString)
                            getBitmapFromPdf(documentUri)
                        }
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doOnSubscribe {
                            pdfProgress.visibility = View.VISIBLE
                            pdfView.visibility = View.GONE
                        }
                        .doFinally {
                            pdfProgress.visibility = View.GONE
                            pdfView.visibility = View.VISIBLE
                        }
                        .subscribe(
                                {
                                    // The bitmap arrives empty from getBitmapFromPdf; it is passed
                                    // here, on the main thread, together with the page kept in the
                                    // field, to PdfPages.renderForDisplay before it is shown.
                                    PdfPages.renderForDisplay(page, it)
                                    // set the compose page onto an ImageView
                                    pdfView.setImageBitmap(it)
                                },
                                Timber::e
                        )

        compositeDisposable.add(downloadDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the subscription so that a late result cannot touch the views of a destroyed
        // activity.
        compositeDisposable.clear()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            NO_PDF_READER_DIALOG_TAG -> {
                try {
                    // Opens a store search for PDF apps; if no store app is installed, the failure
                    // is only logged.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf&c=apps")))
                } catch (exception: ActivityNotFoundException) {
                    Timber.e(exception)
                }
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {}
    override fun onTernaryClick(tag: String?) {}
    override fun onDialogCancel(tag: String?) {}

    override fun onStop() {
        super.onStop()
        // PdfRenderer.close throws IllegalStateException when the renderer is already closed, for
        // example on a second onStop, because the fields stay assigned.
        try {
            closeResources()
        } catch (ioException: IOException) {
            Timber.e(ioException)
        } catch (stateException: IllegalStateException) {
            Timber.e(stateException)
        }
    }

    private fun openExternally(fileUri: URI) {
        val file = File(fileUri)
        with(Intent(Intent.ACTION_VIEW)) {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a FileProvider declared for this package; the
            // read-permission flag lets the viewer open the resulting content URI.
            val uri: Uri = FileProvider.getUriForFile(this@NetworkPlanDetailActivity,
                    "$packageName.planprovider", file)
            setDataAndType(uri, "application/pdf")

            try {
                startActivity(this)
            } catch (exception: ActivityNotFoundException) {
                Timber.e(exception)
                // Shown only when no app handles ACTION_VIEW for a PDF; its primary button leads
                // to onPrimaryClick with NO_PDF_READER_DIALOG_TAG.
                val noPdfViewerDialogFragment = ThemeDialogFragment.createInstance(
                        titleText = getString(R.string.publictransport_pdf_error_dialog_title),
                        messageText = getString(R.string.publictransport_pdf_error_dialog_content),
                        primaryButtonText = getString(R.string.publictransport_pdf_error_dialog_positive_button))
                noPdfViewerDialogFragment.show(supportFragmentManager, NO_PDF_READER_DIALOG_TAG)
            }
        }
    }

    /**
     * Opens only page 0 and emits an unfilled bitmap sized for it; any error from this Single also
     * hands the file to an external viewer through doOnError.
     */
    private fun getBitmapFromPdf(fileUri: URI) =
            Single
                    .create<Bitmap> {
                        try {
                            val file = File(fileUri)
                            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

                            // This is the PdfRenderer we use to render the PDF.
                            pdfRenderer = PdfRenderer(parcelFileDescriptor)
                            page = pdfRenderer.openPage(0)

                            // Scales the page height to the display height: a display 2000 px tall
                            // and a PdfPages.height of 1000 give 2.0, so a page 700 wide yields a
                            // 1400 x 2000 bitmap.
                            val scale = (Transaction.getDisplaySize(this@NetworkPlanDetailActivity).y
                                    .toDouble() / PdfPages.height(page).toDouble())

                            // Create a new bitmap for the page contents, scaled to the display height.
                            it.onSuccess(Bitmap.createBitmap((PdfPages.width(page) * scale).toInt(),
                                    (PdfPages.height(page) * scale).toInt(),
                                    Bitmap.Config.ARGB_8888))
                        } catch (exception: IOException) {
                            // An IOException from opening the file or creating the renderer
                            // reaches Timber::e in the subscriber and triggers the doOnError
                            // fallback.
                            it.onError(exception)
                        }
                    }
                    .doOnError { openExternally(fileUri) }
}
