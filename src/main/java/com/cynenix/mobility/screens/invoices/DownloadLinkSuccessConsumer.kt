/*
 * Publishes a fetched document link as a success Resource on the given event; the item must be a
 * DownloadLink, or the cast throws.
 */
package com.cynenix.mobility.screens.invoices

import com.cynenix.pay.models.DownloadLink
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class DownloadLinkSuccessConsumer(private val downloadLink: SingleLiveEvent<Resource<DownloadLink>>) : Consumer<Any> {
	override fun accept(t: Any) {
		downloadLink.value = Resource.success(t as DownloadLink)
	}
}
