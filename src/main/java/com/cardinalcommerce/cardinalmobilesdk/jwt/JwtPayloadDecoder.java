/*
 * Takes the second dot-separated segment of a JWT-style token, decodes it as URL-safe Base64 and
 * returns it as UTF-8 text, or returns null when there is no such segment.
 */
package com.cardinalcommerce.cardinalmobilesdk.jwt;

import android.util.Base64;

import com.cardinalcommerce.shared.cs.utils.DebugLogger;
import com.cardinalcommerce.shared.models.exceptions.InvalidInputException;

import java.nio.charset.StandardCharsets;

public class JwtPayloadDecoder {
    static {
        DebugLogger.getInstance();
    }

    public static String decodePayload(String token) {
        String[] split = token.split("\\.");
        // A token with no dot, or one like "a." whose trailing empty segment split drops, yields
        // length 1 and returns null.
        if (split.length > 1) {
            // The payload is the second, URL-safe Base64 encoded part of the token.
            byte[] byteArray = Base64.decode(split[1], Base64.URL_SAFE);
            if (byteArray != null) {
                return new String(byteArray, StandardCharsets.UTF_8);
            }
            Throwable cause = new Throwable("Null decodedBytes");
            throw new InvalidInputException("InvalidInputException", cause);
        }
        return null;
    }
}
