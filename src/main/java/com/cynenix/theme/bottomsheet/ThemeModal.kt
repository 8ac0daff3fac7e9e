/*
 * Contract for a view that receives opacity values through onScroll, once it is linked to a bottom
 * sheet by linkModal.
 */
package com.cynenix.theme.bottomsheet

interface ThemeModal {
    fun onScroll(opacity: Float)
}
