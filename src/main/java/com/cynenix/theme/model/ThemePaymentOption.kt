/*
 * Four nullable Strings for a payment option, all required at construction since none default.
 */
package com.cynenix.theme.model

data class ThemePaymentOption(
    val title: String?,
    val description: String?,
    val panelText: String?,
    val iconUrl: String?
)
