/*
 * Holds the terms-and-conditions text and the privacy policy text as one serializable value.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MspLegalDocuments(val termsAndConditions: String,
                             val privacyPolicy: String) : Serializable {
    companion object {
        /**
         * Changing this value stops copies serialized earlier from being read back.
         */
        private const val serialVersionUID: Long = 34659638324684945
    }
}
