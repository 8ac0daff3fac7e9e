/*
 * One consent row: its texts, consent value, checkbox visibility and mutable checked state.
 */
package com.cynenix.mobility.screens.login.consent

import com.cynenix.network.Consent

data class ConsentViewModel(
		val title: String,
		val description: String,
		val consent: Consent,
		val hasCheckbox: Boolean = true,
		var checked: Boolean = false
)
