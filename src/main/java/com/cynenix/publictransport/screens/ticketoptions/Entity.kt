package com.cynenix.publictransport.screens.ticketoptions

/**
 * An entry of the payment profile selection map that OnPaymentProfileOptionSelectedRelayFactory
 * types; it carries no members of its own.
 */
class Entity<T>
