/*
 * Builds its layout in code: a headline title over body text, vertical, padded by theme_gridunit_2
 * on every side. setTitle and setInfo only change the texts and may be called in any order; both
 * texts start empty.
 */
package com.cynenix.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.cynenix.theme.R

/**
 * A titled block of information on a provider's detail screens.
 */
class MspTemplateInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val title = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Headline)
    }
    private val info = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Body2)
    }

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.theme_gridunit_2)
        setPadding(padding, padding, padding, padding)
        addView(title)
        addView(info)
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setInfo(text: String) {
        info.text = text
    }
}
