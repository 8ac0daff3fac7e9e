/*
 * Stores each advertising ID it receives on the fragment's presenter, casting that presenter to
 * SearchPresenter.
 */
package com.cynenix.searchui

import io.reactivex.functions.Consumer

class AdvertisementIdConsumer(private val fragment: SearchFragment) : Consumer<String> {

    override fun accept(advertisementId: String) {
        (fragment.presenter as SearchPresenter).advertisementId = advertisementId
    }

}
