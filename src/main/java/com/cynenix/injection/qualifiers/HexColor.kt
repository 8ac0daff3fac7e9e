package com.cynenix.injection.qualifiers

import com.squareup.moshi.JsonQualifier

/**
 * Marks a colour that the JSON holds as a hex string (read by HexColorAdapter).
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class HexColor
