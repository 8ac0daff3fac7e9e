/*
 * Wraps one target deeplink string, and @Keep guards it from shrinking.
 */
package com.cynenix.pay.models

import androidx.annotation.Keep

@Keep
class RedirectAfterDeeplink(val targetDeeplink: String)
