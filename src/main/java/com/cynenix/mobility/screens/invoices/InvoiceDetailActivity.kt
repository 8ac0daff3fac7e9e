/*
 * Shows the details of one invoice or credit, passed in as a Transaction under the "transaction"
 * intent extra. onCreate fills the header, badge and toolbar from that Transaction straight away.
 * It then observes either the invoice or the credit LiveData from InvoicesViewModel, depending on
 * the transaction's type. Each Resource that arrives drives the swipe spinner, and a SUCCESS fills
 * the itemization, credits and payments lists and sets which section headers are visible. The
 * download button asks the view model for a link and hands it to the system DownloadManager, and
 * tapping a credits entry opens another instance of this screen for that entry.
 */
package com.cynenix.mobility.screens.invoices

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynenix.R
import com.cynenix.pay.models.Transaction
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.tools.Resource
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * DaggerAppCompatActivity injects the activity inside its onCreate before running the rest of it,
 * so viewModelFactory is set by the time the lazy viewModel is first read in the type switch
 * below.
 */
class InvoiceDetailActivity : DaggerAppCompatActivity() {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access from the injected factory and scoped to this activity.
     * LazyThreadSafetyMode.NONE skips locking, so it must only be read on the main thread, as
     * every use in this class is.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
                this,
                viewModelFactory
        )
                .get(InvoicesViewModel::class.java)
    }

    /**
     * Each adapter is created once per activity and reused by every emission, so submitList always
     * feeds the same adapter that the matching RecyclerView is given further down in onCreate.
     */
    private val itemizationAdapter: ItemizationAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ItemizationAdapter()
    }

    /**
     * Unlike the other two adapters, this one is not private; its itemClickListener is assigned at
     * the end of onCreate.
     */
    val creditsAdapter: CreditsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CreditsAdapter()
    }

    private val paymentsAdapter: PaymentsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PaymentsAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice_detail)

        // The caller must put a Parcelable Transaction under "transaction"; if it is missing, or
        // there are no extras at all, the activity throws and crashes during creation.
        val transaction = intent?.extras?.getParcelable<Transaction>(
                "transaction"
        ) ?: throw IllegalArgumentException("Transaction must not be null")

        // Pull-to-refresh is turned off, so the layout works only as a loading spinner that the
        // observers switch through isRefreshing.
        findViewById<SwipeRefreshLayout>(R.id.swipe).apply {
            isEnabled = false
        }

        // The transaction type picks the data source. Only "Invoice" and "Credit" are handled, and
        // any other type throws. Both branches then run the same body on the result.
        when (transaction.type) {
            "Invoice" ->
                viewModel.getInvoices(transaction.id).observe(this, Observer {
                    // The observer is tied to this activity's lifecycle, so LiveData delivers
                    // nothing before onStart, and all the RecyclerView adapters set later in
                    // onCreate are attached before this code runs.
                    val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)

                    // The spinner shows only while the status is LOADING; both SUCCESS and ERROR
                    // clear it.
                    swipe.isRefreshing = it.status == Resource.Status.LOADING

                    when (it.status) {
                        Resource.Status.LOADING -> {
                        }
                        Resource.Status.SUCCESS -> {
                            // A SUCCESS carrying null data is treated as impossible and crashes
                            // the screen rather than leaving it half filled.
                            val data = it.data
                                    ?: throw IllegalArgumentException("Data should not be null")

                            // In this branch transaction.type is "Invoice", so the header uses the
                            // invoice placeholder filled with data.number.
                            findViewById<ThemeSectionHeader>(R.id.invoiceSectionHeader)
                                    .text =
                                    if (transaction.type == "Invoice")
                                        getString(
                                                R.string.pay_invoice_placeholder,
                                                data.number
                                        )
                                    else
                                        getString(
                                                R.string.pay_refund_placeholder,
                                                data.number
                                        )

                            itemizationAdapter.submitList(data.itemization)

                            // This list holds the linked invoice, or nothing when data.invoice is
                            // null.
                            val credits = listOfNotNull(data.invoice)

                            // For a credit, the second list shows only its linked invoice: one row
                            // if data.invoice is set, and an empty list if it is null. Any other
                            // type shows data.credits.
                            if (data.type == "Credit")
                                creditsAdapter.submitList(credits)
                            else
                                creditsAdapter.submitList(data.credits)

                            // The header appears when data.credits has at least one entry or a
                            // linked invoice exists. A null data.credits makes the left side null
                            // == false, which is false, so it then depends only on the linked
                            // invoice.
                            findViewById<ThemeSectionHeader>(R.id.secondListHeader)
                                    .isVisible = (data.credits?.isNullOrEmpty() == false || credits.isNotEmpty())

                            paymentsAdapter.submitList(data.payments)

                            // The payments header is hidden when payments is null or empty, so an
                            // empty list shows no title.
                            findViewById<ThemeSectionHeader>(R.id.paymentsSectionHeader)
                                    .isVisible = !data.payments.isNullOrEmpty()

                            // The download button is shown only when the document is available;
                            // otherwise it stays hidden and cannot be tapped.
                            findViewById<AppCompatImageView>(R.id.downloadButton)
                                    .isVisible =
                                    data.documentAvailable

                            // Each SUCCESS emission replaces the click listener, so a click always
                            // uses the id and type of the most recent data.
                            findViewById<AppCompatImageView>(R.id.downloadButton)
                                    .setOnClickListener {
                                        // The first argument is "invoices" only for type
                                        // "Invoice"; every other type asks for "credits". Each
                                        // click starts a new getDownloadLink call and adds another
                                        // observer owned by this activity.
                                        viewModel.getDownloadLink(
                                                if (data.type == "Invoice") "invoices" else "credits",
                                                data.id
                                        ).observe(this, Observer {
                                            // While the link is loading, the button is hidden and
                                            // the toolbar progress is shown, so it cannot be
                                            // tapped again until the status leaves LOADING.
                                            findViewById<AppCompatImageView>(R.id.downloadButton).isVisible = it.status != Resource.Status.LOADING
                                            findViewById<ProgressBar>(R.id.toolbarProgress).isVisible = it.status == Resource.Status.LOADING
                                            when (it.status) {
                                                Resource.Status.LOADING -> {
                                                }
                                                Resource.Status.SUCCESS -> {
                                                    val downloadManager =
                                                            getSystemService(
                                                                    Context.DOWNLOAD_SERVICE
                                                            ) as DownloadManager

                                                    // The returned link is parsed into the Uri that the
                                                    // download request fetches.
                                                    val uri = Uri.parse(it.data?.link)

                                                    // With VISIBILITY_VISIBLE_NOTIFY_COMPLETED, the
                                                    // system shows a notification while the download
                                                    // runs and keeps it after it finishes.
                                                    val request =
                                                            DownloadManager.Request(uri)
                                                                    .setNotificationVisibility(
                                                                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                                                                    )

                                                    // The system download service does the transfer
                                                    // after enqueue, outside this activity's lifetime.
                                                    // The returned download id is not kept.
                                                    downloadManager.enqueue(request)
                                                }
                                                // A failed link request only shows the generic error
                                                // toast; the button comes back visible, so the user
                                                // can try again.
                                                Resource.Status.ERROR -> {
                                                    Toast.makeText(
                                                            this@InvoiceDetailActivity,
                                                            getString(R.string.mobe_unexpected_error),
                                                            Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }
                                        })
                                    }
                            }
                        // A failed invoice load leaves the lists empty and shows only a short
                        // generic error toast.
                        Resource.Status.ERROR -> Toast.makeText(
                                this@InvoiceDetailActivity,
                                getString(R.string.mobe_unexpected_error),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                })
            "Credit" ->
                viewModel.getCredits(transaction.id).observe(this, Observer {
                    // This branch mirrors the invoice one but loads through getCredits with the
                    // same id.
                    val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)

                    swipe.isRefreshing = it.status == Resource.Status.LOADING

                    when (it.status) {
                        Resource.Status.LOADING -> {
                        }
                        Resource.Status.SUCCESS -> {
                            val data = it.data
                                    ?: throw IllegalArgumentException("Data should not be null")

                            // Here transaction.type is "Credit", so the condition is false and the
                            // header uses the refund placeholder with data.number.
                            findViewById<ThemeSectionHeader>(R.id.invoiceSectionHeader)
                                    .text =
                                    if (transaction.type == "Invoice")
                                        getString(
                                                R.string.pay_invoice_placeholder,
                                                data.number
                                        )
                                    else
                                        getString(
                                                R.string.pay_refund_placeholder,
                                                data.number
                                        )

                            itemizationAdapter.submitList(data.itemization)

                            val credits = listOfNotNull(data.invoice)

                            // As in the invoice branch, a "Credit" result lists only its linked
                            // invoice, if there is one.
                            if (data.type == "Credit")
                                creditsAdapter.submitList(credits)
                            else
                                creditsAdapter.submitList(data.credits)

                            findViewById<ThemeSectionHeader>(R.id.secondListHeader)
                                    .isVisible = (data.credits?.isNullOrEmpty() == false || credits.isNotEmpty())

                            paymentsAdapter.submitList(data.payments)

                            findViewById<ThemeSectionHeader>(R.id.paymentsSectionHeader)
                                    .isVisible = !data.payments.isNullOrEmpty()

                            findViewById<AppCompatImageView>(R.id.downloadButton)
                                    .isVisible =
                                    data.documentAvailable

                            // The download flow matches the invoice branch, including the
                            // "invoices" or "credits" choice made from data.type.
                            findViewById<AppCompatImageView>(R.id.downloadButton)
                                    .setOnClickListener {
                                        viewModel.getDownloadLink(
                                                if (data.type == "Invoice") "invoices" else "credits",
                                                data.id
                                        ).observe(this, Observer {
                                            findViewById<AppCompatImageView>(R.id.downloadButton).isVisible = it.status != Resource.Status.LOADING
                                            findViewById<ProgressBar>(R.id.toolbarProgress).isVisible = it.status == Resource.Status.LOADING
                                            when (it.status) {
                                                Resource.Status.LOADING -> {
                                                }
                                                Resource.Status.SUCCESS -> {
                                                    val downloadManager =
                                                            getSystemService(
                                                                    Context.DOWNLOAD_SERVICE
                                                            ) as DownloadManager

                                                    val uri = Uri.parse(it.data?.link)

                                                    val request =
                                                            DownloadManager.Request(uri)
                                                                    .setNotificationVisibility(
                                                                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                                                                    )

                                                    downloadManager.enqueue(request)
                                                }
                                                Resource.Status.ERROR -> {
                                                    Toast.makeText(
                                                            this@InvoiceDetailActivity,
                                                            getString(R.string.mobe_unexpected_error),
                                                            Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }
                                        })
                                    }
                            }
                            // A failed credit load shows the same generic toast as the invoice
                            // branch.
                            Resource.Status.ERROR -> Toast.makeText(
                                    this@InvoiceDetailActivity,
                                    getString(R.string.mobe_unexpected_error),
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                })
            else ->
                throw IllegalArgumentException("Type ${transaction.type} not supported")
        }

        // Each recycler uses its own vertical, non-reversed LinearLayoutManager paired with its
        // lazily built adapter.
        findViewById<RecyclerView>(R.id.itemizationRecycler).apply {
            layoutManager = LinearLayoutManager(
                    this@InvoiceDetailActivity,
                    RecyclerView.VERTICAL,
                    false
            )
            adapter = itemizationAdapter
        }

        // The header is filled from the intent's Transaction rather than from loaded data, so it
        // shows before any network result arrives.
        findViewById<ThemeMultiLineListItem>(R.id.invoiceHeader).apply {
            primaryText = transaction.name
            secondaryText = transaction.description
            displayTextEnd = (transaction.amount)
            setLeadingIconBig(transaction.iconUrl)
        }

        // The second list title is the opposite of the screen's type: an invoice lists its
        // refunds, and a credit lists its invoice. This matches what the observers submit to
        // creditsAdapter.
        findViewById<ThemeSectionHeader>(R.id.secondListHeader)
                .text = getString(
                if (transaction.type == "Invoice") R.string.pay_refund else R.string.pay_invoice
        )

        findViewById<RecyclerView>(R.id.paymentsRecycler).apply {
            layoutManager = LinearLayoutManager(
                    this@InvoiceDetailActivity,
                    RecyclerView.VERTICAL,
                    false
            )
            adapter = paymentsAdapter
        }

        // A badge is set only for the states "Open", "Paid" and "Refunded". A null or unknown
        // state leaves the header without a badge from this code.
        transaction.state?.let {
            when (it) {
                "Open" -> {
                    findViewById<ThemeMultiLineListItem>(R.id.invoiceHeader).apply {
                        badgeLabel = getString(R.string.mobility_invoices_not_paid)
                        badgeColor = ContextCompat.getColor(
                                this@InvoiceDetailActivity,
                                R.color.theme_error
                        )
                    }
                }
                "Paid" -> {
                    findViewById<ThemeMultiLineListItem>(R.id.invoiceHeader).apply {
                        badgeLabel = getString(R.string.mobility_invoices_paid)
                        badgeColor = ContextCompat.getColor(
                                this@InvoiceDetailActivity,
                                R.color.theme_success
                        )
                    }
                }
                "Refunded" -> {
                    findViewById<ThemeMultiLineListItem>(R.id.invoiceHeader).apply {
                        badgeLabel = getString(R.string.mobility_invoices_refunded)
                        badgeColor = ContextCompat.getColor(
                                this@InvoiceDetailActivity,
                                R.color.theme_info
                        )
                    }
                }
                else -> {
                }
            }
        }

        findViewById<RecyclerView>(R.id.creditsRecycler).apply {
            layoutManager = LinearLayoutManager(
                    this@InvoiceDetailActivity,
                    RecyclerView.VERTICAL,
                    false
            )
            adapter = creditsAdapter
        }


        // The toolbar title follows the transaction type, and setupToolbar is passed this
        // activity.
        findViewById<ThemeToolbar>(R.id.toolbar).apply {
            title =
                    if (transaction.type == "Invoice")
                        getString(
                                R.string.pay_your_invoice
                        )
                    else
                        getString(
                                R.string.pay_your_credit
                        )
            setupToolbar(this@InvoiceDetailActivity)
        }

        // The customer service button opens HelpActivity with no extras.
        findViewById<ThemeButton>(R.id.customerServiceButton).setOnClickListener {
            startActivity(
                    Intent(
                            this,
                            HelpActivity::class.java
                    )
            )
        }

        // Tapping an entry in the second list opens a new detail screen with request code 2. It
        // passes a Transaction copied from the tapped item's fields, and the new screen picks its
        // branch from it.type.
        creditsAdapter.itemClickListener = {
            startActivityForResult(
                    Intent(
                            this,
                            InvoiceDetailActivity::class.java
                    ).apply {
                        putExtra(
                                "transaction",
                                Transaction(
                                        id = it.id,
                                        type = it.type,
                                        name = it.name,
                                        description = it.description,
                                        amount = it.amount,
                                        state = it.state,
                                        iconUrl = it.iconUrl
                                )
                        )
                    },
                    2
            )
        }
    }

    /**
     * finish closes this instance, so navigating up returns to whatever screen started it, for
     * example the parent detail screen opened from a credits entry. The result of the superclass
     * call is still returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
