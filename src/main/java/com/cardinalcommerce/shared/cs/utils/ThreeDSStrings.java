package com.cardinalcommerce.shared.cs.utils;

public class ThreeDSStrings {
    /** The Challenge No Entry value of a challenge request sent without any input. */
    public static final char[] DEFAULT_CHALLENGE_NO_ENTRY_VALUE = {'Y'};
}
