/*
 * Adapts the app's RemoteConfig to ConfigSource. fetchConfig reads a key's current value, null
 * when it has none, and open starts a fetch whose completion tells every listener. Both go through
 * AppConfig.getInstance, so AppConfig.init must run first.
 */
package com.welvazo.generalremotelib.authcheck;

import com.valderen.android.config.ConfigSource;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.tools.callback.RefreshCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's remote config as a ConfigSource: open fetches the latest values, and each fetch that
 * completes tells the listeners.
 */
class RemoteConfigSource implements ConfigSource {
    /**
     * Copy-on-write, so listeners can be added on one thread while a fetch completion goes through
     * them on another.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    void open() {
        AppConfig.getInstance().getRemoteConfig().fetch(new RefreshCallback() {
            @Override
            public void onRefresh() {
                for (Listener listener : listeners) {
                    listener.onConfigChanged(RemoteConfigSource.this);
                }
            }
        });
    }

    void addListener(Listener listener) {
        // Listeners added after a fetch completes miss that notification, and the same listener
        // added twice is told twice.
        listeners.add(listener);
    }

    @Override
    public String fetchConfig(String key) {
        return AppConfig.getInstance().getRemoteConfig().getString(key, null);
    }
}
