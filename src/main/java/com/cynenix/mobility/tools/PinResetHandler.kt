package com.cynenix.mobility.tools

import com.cynenix.keyvaluestore.KeyValueStore

class PinResetHandler(private val keyValueStore: KeyValueStore)
