// Stand-in for Firebase Remote Config (not served here), with no network. Its "server" is this device: the
// app's shared preferences file "firebase_remote_config" (string values by key), which the app's own settings
// or a test fill in. fetch() reads that file, activateFetched() makes the fetched values active, and each
// getter returns the active value, else the default given by setDefaults, else "", 0 or false. Only the
// members this app calls.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** The shared preferences file that stands in for the server's values. */
    public static final String PREFS_NAME = "firebase_remote_config";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    public Task<Void> fetch() {
        return fetch(0);
    }

    /** Reads this device's values; the cache expiration does not matter here, as nothing is downloaded. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("no application to read the values from"));
        }
        fetched = new HashMap<>();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().entrySet()) {
            fetched.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // The task is already complete on return; Firebase's fetch completes later, after its
        // network request.
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; false when nothing was fetched since the last activation. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** True only for "true": the app stores true or false. */
    public boolean getBoolean(String key) {
        // Only the exact lowercase text "true" counts here; Firebase also takes 1, t, yes, y and
        // on as true, in any letter case.
        return getString(key).equals("true");
    }
}
