/*
 * Adapts a Kotlin function to View.OnClickListener and passes every clicked view straight through
 * to it.
 */
package com.cynenix.mobility.tools

import android.view.View

class SingleClickOnClickListener(private val function: (View?) -> Unit) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        function(view)
    }
}
