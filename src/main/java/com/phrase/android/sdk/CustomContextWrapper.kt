/*
 * Wraps a context with ViewPump and answers every getResources call with one CustomResources,
 * built once from the unwrapped context's resources and the optional repository.
 */
package com.phrase.android.sdk

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import io.github.inflationx.viewpump.ViewPumpContextWrapper

open class CustomContextWrapper(context: Context, repository: TranslationRepository?)
    : ContextWrapper(ViewPumpContextWrapper.wrap(context)) {

    private val customResources = CustomResources(context.resources, repository)

    override fun getResources(): Resources {
        return customResources
    }

}
