/*
 * Lets the adapter report a tapped consent row to its host.
 */
package com.cynenix.mobility.screens.login.consent

interface OnConsentClick {
	fun onConsentClick(consentViewModel: ConsentViewModel)
}
