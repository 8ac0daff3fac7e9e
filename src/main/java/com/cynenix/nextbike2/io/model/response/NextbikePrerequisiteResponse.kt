/*
 * Carries a prerequisite check result: an optional code, message, list of API errors and legal
 * documents, all nullable.
 */
package com.cynenix.nextbike2.io.model.response

import androidx.annotation.Keep
import com.cynenix.network.errors.APIError
import com.cynenix.response.MspLegalDocuments
import java.io.Serializable

@Keep
data class NextbikePrerequisiteResponse(
        val code: String?,
        val message: String?,
        val errors: List<APIError.Error>?,
        val legalDocuments: MspLegalDocuments?
) : Serializable {
    companion object {
        /**
         * Fixed version id keeps serialized instances readable across compatible changes.
         */
        const val serialVersionUID = 3397653043934934020L
    }
}
