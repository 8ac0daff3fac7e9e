/*
 * Result of the prerequisites lookup: an optional code, message and sub-errors in the APIError
 * shape, plus legal documents. Every field is nullable, so any of them may be absent.
 */
package com.cynenix.scootersharing.io.model.response

import androidx.annotation.Keep
import com.cynenix.network.errors.APIError
import com.cynenix.response.MspLegalDocuments
import java.io.Serializable

@Keep
data class PrerequisiteResponse(
    val code: String?,
    val message: String?,
    val errors: List<APIError.Error>?,
    val legalDocuments: MspLegalDocuments?

) : Serializable {
    companion object {
        const val serialVersionUID: Long = 2135435839128530L
    }
}
