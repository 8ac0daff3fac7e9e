/*
 * Holds the list of Element items that make up a layout.
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.cynenix.publictransport.vendingmachine.model.Element

@Keep
data class Layout(val elements: List<Element>)
