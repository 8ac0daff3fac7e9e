/*
 * Turns an RxJava error into an error Resource on the given download-link event; the item must be
 * a Throwable.
 */
package com.cynenix.mobility.screens.invoices

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class DownloadLinkErrorConsumer(private val downloadLink: SingleLiveEvent<in Resource<Nothing>>) : Consumer<Any> {
	override fun accept(t: Any) {
		downloadLink.value = Resource.error<Nothing>(t as Throwable)
	}
}
