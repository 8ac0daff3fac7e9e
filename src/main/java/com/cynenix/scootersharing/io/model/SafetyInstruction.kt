/*
 * Exposes a safety instruction's title, image and description as Int values.
 */
package com.cynenix.scootersharing.io.model

interface SafetyInstruction {
    fun title(): Int

    fun image(): Int

    fun description(): Int
}
