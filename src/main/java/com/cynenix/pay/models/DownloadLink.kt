package com.cynenix.pay.models

import androidx.annotation.Keep

/**
 * Where the PDF of an invoice or credit can be downloaded.
 */
@Keep
data class DownloadLink(
    val link: String
)
