/*
 * Wraps the promotional opt-in answer in a nullable flag, so it has three states.
 */
package com.cynenix.publictransport.screens.ticketoptions

data class PromotionalOptInAccepted(val accepted: Boolean?)
