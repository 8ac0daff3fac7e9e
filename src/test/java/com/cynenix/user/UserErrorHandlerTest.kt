/*
 * Checks UserErrorHandler.handle against APIErrors built by error(): a context, a code and one
 * invalid-field error per field path, all with status 400. The message of the handled result is
 * compared with string resources, and null means the handler left the error to others.
 */
package com.cynenix.user

import android.app.Application

import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.Source

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The user service's error answers as the profile screen shows them.
 */
@RunWith(RobolectricTestRunner::class)
class UserErrorHandlerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val handler = UserErrorHandler(application)

    /**
     * Each field name becomes the source of one error entry.
     */
    private fun error(context: String, code: String?, vararg fields: String) =
        APIError(code, context, fields.map { APIError.Error("invalid", "INVALID", Source(it)) }, null, "invalid", 400)

    /**
     * Null when handle returns null.
     */
    private fun message(error: APIError) = handler.handle(error)?.message

    @Test
    fun fieldsAtFaultWinOverTheCodeAndOtherContextsAreLeftToOthers() {
        // Address state and country code together give the postal code message, while
        // address.state alone gives the state message.
        assertEquals(application.getString(R.string.user_profile_edit_label_error_invalid_request_params_postal_code),
            message(error("user", "INVALID_REQUEST_PARAMS", "address.state", "address.countryCode")))
        assertEquals(application.getString(R.string.user_profile_edit_label_error_invalid_request_params_state),
            message(error("user", "INVALID_REQUEST_PARAMS", "address.state")))
        assertEquals(application.getString(R.string.user_profile_edit_label_error_invalid_request_params_phonenumber),
            message(error("user", "USER_ADDRESS_PHONENUMBER")))
        assertEquals(application.getString(R.string.user_profile_edit_label_error_invalid_request_params),
            message(error("user", "INVALID_REQUEST_PARAMS", "firstname")))
        // An unknown code, a missing code or another context give no message.
        assertNull(message(error("user", "SOMETHING_ELSE")))
        assertNull(message(error("user", null, "address.state")))
        assertNull(message(error("pay", "INVALID_REQUEST_PARAMS", "address.state")))
    }
}
