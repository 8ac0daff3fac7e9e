/*
 * Lets components ask for stop suggestions matching a query, or for the nearest stop, with the
 * answer delivered to the given listener.
 */
package com.cynenix.publictransport.vendingmachine.components;

public interface StopSearchListener {
    void onStationSearchRequest(String query, OnStopSuggestionsReceivedListener listener);
    void onNearestStopRequest(OnNearestStopReceivedListener listener);
}
