/*
 * Reads the Google Play advertising ID with the fragment's context; the lookup blocks, so call()
 * belongs on a background thread.
 */
package com.cynenix.searchui

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

class LoadAdvertisingIdCallable(private val fragment: SearchFragment) : Callable<String> {

    override fun call(): String =
            AdvertisingIdClient.getAdvertisingIdInfo(fragment.requireContext()).id

}
