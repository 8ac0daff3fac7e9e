package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.theme.R

/** A mobility service provider text icon set item.
 *  Shows a description text and a horizontal list of mobility service provider icons.
 * @property descriptionText to change through xml or code. default: null
 */
class ThemeMoBeTextIconSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var descriptionText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.description).text = value
        }

    /**
     * Declared before the init block, because property initializers run in order and the adapter
     * must exist when init attaches it to the list.
     */
    private val adapter = MspIconAdapter()

    init {
        // Inflate before reading attributes, because the descriptionText setter looks up the
        // description view and would fail without it.
        inflate(context, R.layout.theme_view_mobe_text_icon_set, this)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ThemeMoBeTextIconSet, 0, 0)

            descriptionText =
                a.getString(R.styleable.ThemeMoBeTextIconSet_theme_description)

            // Recycle only after every attribute has been read.
            a.recycle()
        }

        findViewById<RecyclerView>(R.id.mspList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }.adapter = adapter
    }

    fun setMspIconsFromUrls(urls: List<String>) =
        adapter.submitList(urls)
}
