/*
 * A bottom navigation view whose only change is to default to the bottomNavigationStyle attribute;
 * @JvmOverloads exposes the constructors that layout inflation calls.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cynenix.theme.R

class ThemeBottomNavigation @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = R.attr.bottomNavigationStyle
)
    : BottomNavigationView(context, attrs, defStyleAttr)
