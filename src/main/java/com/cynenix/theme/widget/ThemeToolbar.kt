/*
 * A Toolbar that sets its title's start margin from the theme grid dimensions, using the wider
 * value whenever a logo is present, and that can install itself as an activity's support action
 * bar. The init block picks the margin from any logo set during construction. setLogo widens it
 * only for a non-null drawable, so passing null keeps the current margin.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.cynenix.theme.R

class ThemeToolbar constructor(context: Context, attrs: AttributeSet? = null)
    : Toolbar(context, attrs) {

    override fun setLogo(drawable: Drawable?) {
        super.setLogo(drawable)

        // with a logo, the title needs a larger start margin
        if (drawable != null) {
            setTitleMarginStart(context.resources
                    .getDimensionPixelSize(R.dimen.theme_gridunit_3))
        }
    }

    fun setupToolbar(activity: AppCompatActivity, homeEnabled: Boolean = true) {
        activity.setSupportActionBar(this)

        // One flag drives both the home button and the up arrow, and the toolbar's own title is
        // copied onto the action bar.
        activity.supportActionBar?.apply {
            title = this@ThemeToolbar.title
            setHomeButtonEnabled(homeEnabled)
            setDisplayHomeAsUpEnabled(homeEnabled)
        }
    }

    init {
        setTitleMarginStart(context.resources
                .getDimensionPixelSize(if (logo != null) R.dimen.theme_gridunit_3
                else R.dimen.theme_gridunit_2))
    }
}
