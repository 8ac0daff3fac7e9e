package com.cynenix.pay.models

/**
 * A row of the invoice list: a balance or one of its transactions.
 */
interface InvoiceListItem
