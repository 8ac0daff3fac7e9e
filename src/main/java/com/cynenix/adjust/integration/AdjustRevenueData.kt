package com.cynenix.adjust.integration

/**
 * [AdjustRevenueData] is the base specialty event which can be triggered using a specific Token,
 * to fire the corresponding event in Adjust.
 * The data of this kind will specify the tokens extracted from [com.cynenix.eventtracking.Event],
 * so that meaningful data can be extracted from the event to specify more complex metadata in Adjust,
 * i.e. currency and revenue. The price will be extracted from the value of [priceKey],
 * while the currency will be extracted from the value of [currencyKey].
 */
data class AdjustRevenueData(
    override val token: String,
    val priceKey: String,
    val currencyKey: String
) : AdjustBaseData(token)
