/*
 * Holds a legal entry's name, link and position as fixed values.
 */
package com.cynenix.msp

import java.net.URI

data class SimpleLegalItemProvider(
    override val legalEntryName: String,
    override val legalUri: URI,
    override val orderId: Int
) : LegalItemProvider
