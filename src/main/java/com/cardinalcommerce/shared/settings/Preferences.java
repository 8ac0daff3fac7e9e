package com.cardinalcommerce.shared.settings;

/**
 * The preferences of the current session.
 */
public class Preferences {
}
