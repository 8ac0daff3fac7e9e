/*
 * Consent groups sent at registration; three map to differing JSON names through Moshi, while
 * INFORMATION uses its constant name.
 */
package com.cynenix.network;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public enum Consent {
    @Json(name="personalizedMarketing")
    PERSONALIZED_MARKETING,
    @Json(name="advancedAnalysis")
    ADVANCED_ANALYSIS,
    @Json(name="improvementsOfService")
    IMPROVEMENTS,
    INFORMATION
}
