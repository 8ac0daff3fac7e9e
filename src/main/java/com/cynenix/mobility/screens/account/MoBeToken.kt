package com.cynenix.mobility.screens.account

import android.net.Uri

/**
 * The organisation token of a MoBe link (its "token" parameter), as a scanned QR code or an
 * opened invite link carries it; null when the text holds none.
 */
fun String.parseMoBeToken(): String? =
    Uri.parse(this).takeIf { it.isHierarchical }?.getQueryParameter("token")
