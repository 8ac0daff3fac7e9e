/*
 * Holds a KeyValueStore given at construction and declares no behaviour of its own.
 */
package com.cynenix.mobility.tools

import com.cynenix.keyvaluestore.KeyValueStore

class PinResetHandler(val keyValueStore: KeyValueStore)
