/*
 * Success callback of the PIN check; casts the emitted value to Boolean.
 */
package com.cynenix.mobility.screens.settings

class ShowResetPinFunction(private val receiver: SettingsView) : (Any) -> Unit {
    override fun invoke(original: Any) {
        receiver.showResetPin(original as Boolean)
    }
}
