package com.solretix.shared.settings;

/**
 * The preferences of the current session.
 */
public class Preferences {
}
