/*
 * Callback through which components report each Event they fire.
 */
package com.cynenix.publictransport.vendingmachine.components;

import com.cynenix.publictransport.vendingmachine.model.Event;

public interface EventListener {
    void onEventFired(Event event);
}
