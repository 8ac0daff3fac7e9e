/*
 * Lays out a line pill followed by a title and optional icons as separate flex items inside a
 * FlexboxLayout. The pill comes from the inflated layout. setTitle and setIcons rebuild their own
 * child views on each call: they remove the previous ones by type, then add new ones at the end.
 * The highlight flag is shared state. setTitleHighlighted restyles the existing title views and
 * stores the flag, so titles added later by setTitle get the same weight.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import com.google.android.flexbox.FlexboxLayout
import com.cynenix.theme.R
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.model.Line
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.theme_view_line_pill_title.view.*
import java.util.Locale

/**
 * A FlexboxLayout that contains a [ThemeLinePill] and title.
 *
 * ------------------------------------------------------------------------------------------
 * | <ThemeLinePill> | <ThemeBaselineGridTextView> <ThemeBaselineGridTextView> ...          |
 * ------------------------------------------------------------------------------------------
 *
 *  Example:
 *  ---------------------------------------
 *  |<ThemeLinePill> | Lincoln Central       |
 *                    ------------------------
 */

class ThemeLinePillTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FlexboxLayout(context, attrs, defStyle) {

    private var isHighlight = false

    init {
        View.inflate(context, R.layout.theme_view_line_pill_title, this)
    }

    fun setTitleHighlighted(highlight: Boolean) {
        this.isHighlight = highlight
        // Only title text views are restyled. The pill and icon views are left alone, and a layout
        // with no title views is unchanged.
        for (view in children) {
            if (view is ThemeBaselineGridTextView) {
                view.setTypeface(Typeface.create(view.typeface, if (highlight) Typeface.BOLD else Typeface.NORMAL))
            }
        }
    }


    fun setIcons(iconUrls: List<String>) {
        //Remove old Icons
        for (i in childCount downTo  0) {
        // Indices are walked from the end, so removing a child does not shift the positions still
        // to be visited.
        val child = getChildAt(i)
        if (child is AppCompatImageView) {
            removeView(child)
          }
        }

        //Add in new Icons
        for(iconUrl in iconUrls){
            val imageView = AppCompatImageView(context)
            // Each icon is a square whose side is the theme_gridunit_2 dimension in pixels. It is
            // added after every existing child, so icons follow the title words.
            val iconSize = imageView.context.resources.getDimensionPixelOffset(R.dimen
                    .theme_gridunit_2)
            imageView.layoutParams = LayoutParams(iconSize, iconSize)
            addView(imageView)
            // Picasso loads the URL asynchronously, so the icon stays blank until the image
            // arrives, then appears without a fade.
            Picasso.with(getContext())
                    .load(iconUrl)
                    .noFade()
                    .into(imageView)
        }
    }


    /**
     * Sets a title for the line title field.
     */
    fun setTitle(title: String) {
        //Remove old TitleTextViews
        for (i in childCount downTo  0) {
            val child = getChildAt(i)
            if (child is ThemeBaselineGridTextView) {
                removeView(child)
            }
        }

        //add in new TitleTextViews
        val titleArray = title.split("\\s".toRegex())
        // Splitting on single whitespace characters puts each word in its own view. For example,
        // "Lincoln Central" gives "Lincoln " and "Central ". Two adjacent spaces give an empty
        // token, which becomes a view holding only a space.
        for (titleCase: String in titleArray) {
            val title = ThemeBaselineGridTextView(context)
            TextViewCompat.setTextAppearance(title, R.style.ThemeText_Body1)
            title.text = String.format(Locale.getDefault(), "%s ", titleCase)
            // Uses the stored flag, so a title set after setTitleHighlighted(true) comes out bold.
            title.setTypeface(title.typeface, if (isHighlight) Typeface.BOLD else Typeface.NORMAL)
            addView(title)
        }
    }

    /**
     * Hide the pill view.
     */
    fun hidePill() {
        // Looks up the same pill view from the inflated layout that setLinePill writes to.
        val linePill = findViewById<ThemeLinePill>(R.id.linePill)
        linePill.visibility = View.GONE
    }

    /**
     * Sets the [Line]
     *
     * @param line the line to be displayed
     */
    fun setLinePill(line: Line) {
        linePill.setLine(line)
    }

}
