/*
 * Provides a lazily created, process-wide SessionManager together with a shared static
 * SettingsStore.
 */
package com.cardinalcommerce.shared.cs.session;

import com.cardinalcommerce.shared.settings.Preferences;
import com.cardinalcommerce.shared.settings.SettingsStore;
import com.cardinalcommerce.shared.cs.utils.DebugLogger;

public class SessionManager {

    public static SessionManager instance = null;
    public Preferences session;
    public final DebugLogger logger;
    public static SettingsStore settings;

    public SessionManager() {
        this.logger = DebugLogger.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance and one
     * SettingsStore. Creating a SessionManager with new does not set settings.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            settings = new SettingsStore();
        }

        return instance;
    }
}
