/*
 * Declares no members or state; the handler factories receive an instance of it.
 */
package com.cynenix.integration.deeplink

class FlavorDeeplinkModule {

}
