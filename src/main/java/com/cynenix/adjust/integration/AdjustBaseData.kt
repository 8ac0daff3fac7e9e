/*
 * Sealed parent of the Adjust event kinds, each carrying its token.
 */
package com.cynenix.adjust.integration

sealed class AdjustBaseData(open val token: String)
