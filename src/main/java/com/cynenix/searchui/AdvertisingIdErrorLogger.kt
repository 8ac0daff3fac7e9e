/*
 * Sends any Throwable to Timber's error log by delegating to Timber::e.
 */
package com.cynenix.searchui

import timber.log.Timber

object AdvertisingIdErrorLogger : (Throwable) -> Unit by Timber::e
