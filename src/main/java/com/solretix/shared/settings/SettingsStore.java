package com.solretix.shared.settings;

/**
 * The SDK's settings for the whole process.
 */
public class SettingsStore {
}
