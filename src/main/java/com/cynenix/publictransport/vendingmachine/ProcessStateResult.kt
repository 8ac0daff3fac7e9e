/*
 * Outcome of processing: Progress carries no data, Success carries the new states keyed by string,
 * and Error carries a possibly null cause plus fallback states.
 */
package com.cynenix.publictransport.vendingmachine

import com.cynenix.publictransport.vendingmachine.model.ComponentState

sealed class ProcessStateResult {
    data class Error(val error: Throwable?, val fallbackState: Map<String, ComponentState>) : ProcessStateResult()
    data class Success(val newState: Map<String, ComponentState>) : ProcessStateResult()
    object Progress : ProcessStateResult()
}
