package com.cardinalcommerce.shared.settings;

/**
 * The SDK's settings for the whole process.
 */
public class SettingsStore {
}
