/*
 * Turns API error codes into `CynenixApiException`s that carry a localised booking error message.
 * Codes are looked up by exact match in a map built from application string resources. The token
 * conflict code is matched ignoring case and gets the generic message. Any other code yields null.
 */
package com.cynenix.publictransport;

import android.app.Application;

import com.cynenix.network.errors.APIError;
import com.cynenix.network.errors.ErrorHandler;
import com.cynenix.network.errors.CynenixApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PublicTransportErrorHandler implements ErrorHandler {
    public final Map<String, String> errorMap = new HashMap<>();
    public PublicTransportErrorHandler(Application application){
        errorMap.put("unknown", application.getString(R.string.publictransport_ticket_book_error_unknown));
        errorMap.put("WL_USER_PIN_INCORRECT", application.getString(R.string.publictransport_ticket_book_error_wl_user_pin_incorrect));
        errorMap.put("WL_PAYMENT_ERROR", application.getString(R.string.publictransport_ticket_book_error_wl_payment_error));
        errorMap.put("WL_PAYMENT_PROFILE_NOT_FOUND", application.getString(R.string.publictransport_ticket_book_error_wl_payment_profile_not_found));
        // The user-not-found code maps to the same generic text as "unknown".
        errorMap.put("WL_USER_NOT_FOUND", application.getString(R.string.publictransport_ticket_book_error_unknown));
    }

    @Override
    public CynenixApiException handle(APIError apiError) {
        final String msg = errorMap.get(apiError.code);
        if (msg != null) return new CynenixApiException(msg, apiError);

        // This is reached only when the exact-case lookup found nothing. The error is copied with
        // the generic message swapped in before it is wrapped.
        if (apiError.code.equalsIgnoreCase("WL_TOKEN_CONFLICT")) {
            final String unknownMsg = errorMap.get("unknown");
            APIError conflictError = new APIError(apiError.code, apiError.context, apiError.errors, apiError.fallback, unknownMsg, apiError.status);
            return new CynenixApiException(Objects.requireNonNull(unknownMsg), conflictError);
        }
        // Null here means this handler has no message for the code.
        return null;
    }

}
