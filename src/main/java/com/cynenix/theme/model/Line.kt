/*
 * Value holder for a line's id, title, three nullable Int colors and optional provider visuals;
 * selected defaults to true.
 */
package com.cynenix.theme.model

import android.graphics.drawable.Drawable

data class Line(
    val id: String?,
    val title: String?,
    val outlineColor: Int?,
    val fillColor: Int?,
    val textColor: Int?,
    val providerBackgroundColor: Int? = null,
    val providerIconDrawable: Drawable? = null,
    val selected: Boolean = true
)
