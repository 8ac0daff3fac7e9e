/*
 * TabBarItem is an immutable tab model: an id, an optional remote icon with a fallback drawable,
 * and a label state of loading, no data, duration only, or duration with price.
 */
package com.cynenix.theme.tabbar

import android.graphics.drawable.Drawable

public data class TabBarItem(
    val id: String,
    val icon: Icon? = null,
    val label: Label = Label.NoData
) {
    public sealed class Icon {
        data class RemoteIcon(val url: String?, val fallback: Drawable) : Icon()
    }

    public sealed class Label {
        object Loading: Label()
        object NoData: Label()

        data class Full(val duration: String, val price: String) : Label()
        data class DurationOnly(val duration: String) : Label()
    }
}
