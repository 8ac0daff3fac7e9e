/*
 * Supplies a new Handler on each call; the no-argument constructor binds it to the calling
 * thread's Looper.
 */
package com.cynenix.searchui

import android.os.Handler

object HandlerFactory : Function0<Handler> {
    override fun invoke(): Handler = Handler()
}
