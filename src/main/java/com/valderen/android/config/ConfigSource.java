/*
 * Lets code read config values by key and be told through Listener when they change.
 */
package com.valderen.android.config;

/**
 * Named configuration values that may change while the app runs.
 */
public interface ConfigSource {
    /**
     * The current value of the key, or null when it has none.
     */
    String fetchConfig(String key);

    interface Listener {
        void onConfigChanged(ConfigSource source);
    }
}
