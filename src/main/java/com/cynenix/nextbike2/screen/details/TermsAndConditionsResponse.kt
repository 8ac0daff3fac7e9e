/*
 * Two-case result: a success holding a possibly null prerequisite response, or an error holding a
 * possibly null throwable.
 */
package com.cynenix.nextbike2.screen.details

import com.cynenix.nextbike2.io.model.response.NextbikePrerequisiteResponse

sealed class TermsAndConditionsResponse {

    data class Success(val prerequisiteResponse: NextbikePrerequisiteResponse?) : TermsAndConditionsResponse()

    data class Error(val throwable: Throwable?) : TermsAndConditionsResponse()
}
