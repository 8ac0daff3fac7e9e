package com.cynenix.mobility.screens.account

import android.view.View
import androidx.annotation.StringRes

/**
 * A string resource, formatted with [formatArgs], from the view's context.
 */
fun View.getString(@StringRes resId: Int, vararg formatArgs: Any): String =
    context.getString(resId, *formatArgs)
