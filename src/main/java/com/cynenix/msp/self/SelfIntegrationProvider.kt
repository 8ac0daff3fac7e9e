/*
 * Contract for registering and looking up SelfIntegrationMapSearchable instances by provider id,
 * where a lookup may return null.
 */
package com.cynenix.msp.self

interface SelfIntegrationProvider {
    fun registerSelfIntegrationMapSearchable(providerId: String, mapSearchable: SelfIntegrationMapSearchable)
    fun getSelfIntegrationMapSearchable(providerId: String): SelfIntegrationMapSearchable?
}
