/*
 * Supplies the display name, link and sort position of one legal entry.
 */
package com.cynenix.msp

import java.net.URI

interface LegalItemProvider {
    val legalEntryName: String
    val legalUri: URI
    val orderId: Int
}
