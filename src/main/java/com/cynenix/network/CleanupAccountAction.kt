/*
 * RxJava Action that does nothing, used as the completion callback after the user cache is
 * cleared.
 */
package com.cynenix.network

import io.reactivex.functions.Action

val CleanupAccountAction = Action {}
