/*
 * Read access to config values by key. Each getter returns the given default when the service
 * holds no value for that key. fetch refreshes the values and reports back through its callback.
 */
package com.welvazo.generalremotelib.tools.callback;

/**
 * The app's remote config: named values fetched from the config service, each read with the
 * default to use while the service has none.
 */
public interface RemoteConfig {
    String getString(String key, String defaultValue);

    long getLong(String key, long defaultValue);

    double getDouble(String key, double defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Fetches the latest values and makes them current, then calls the callback.
     */
    void fetch(RefreshCallback callback);
}
