package com.cardinalcommerce.shared.cs.utils;

import java.util.Arrays;

/**
 * Sensitive values are kept as char arrays, so that they can be wiped after use.
 */
public class StringUtils {
    public static char[] toCharArray(String value) {
        return value == null ? null : value.toCharArray();
    }

    public static boolean isEmpty(char[] value) {
        return value == null || value.length == 0;
    }

    public static void clear(char[] value) {
        if (value != null) {
            Arrays.fill(value, '\u0000');
        }
    }

    /** A field of a challenge response is present: not null and not empty. */
    public static boolean isPresent(String value) {
        return value != null && !value.isEmpty();
    }

    /** A code field has exactly its length, e.g. 2 for the ACS UI type "01".."05". */
    public static boolean hasLength(String value, int length) {
        return value != null && value.length() == length;
    }

    /** A text shown to the user is present: not null and not blank. */
    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
