/*
 * Holds a list of agencies as one response; @Keep keeps it through code shrinking.
 */
package com.cynenix.publictransport.models.agency

import androidx.annotation.Keep

@Keep
data class AgenciesResponse(val agencies: List<Agency>)
