/*
 * Watches the remote configuration value named by configKey and starts a configuration download
 * whenever it differs from the value last saved in SharedPreferences. The constructor opens a
 * RemoteConfigSource, registers itself as its listener and runs one check at once. Each change the
 * source reports later runs the same check. A check that finds a new value saves it, then shows a
 * progress dialog. The download is a full or an index update, chosen by the value's last
 * character.
 */
package com.welvazo.generalremotelib.authcheck;

import android.content.SharedPreferences;

import com.welvazo.generalremotelib.config.RemoteManagerHolder;
import com.valderen.util.Log2;
import com.valderen.android.config.ConfigSource;
import com.valderen.android.observable.ProgressObservable;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;

public class ConfigUpdater implements RemoteManagerHolder.EventSourceFactory, ConfigSource.Listener{
    private final String configKey;
    private final SharedPreferences prefs;
    private final ConfigSource configSource;
    private final RemoteManager remoteManager;
    private final ProgressDialogController progressDialog;

    public ConfigUpdater(RemoteManager rm, String configKey,
                         SharedPreferences prefs, ProgressDialogController progressDialog) {
        this.prefs = prefs;
        this.remoteManager = rm;
        this.configKey = configKey;
        this.progressDialog = progressDialog;
        // This must be assigned before checkForUpdate runs in the next line, because the check
        // reads configSource.
        this.configSource = createConfigSource();
        checkForUpdate();
    }

    private ConfigSource createConfigSource() {
        RemoteConfigSource rcSource = new RemoteConfigSource();
        rcSource.open();
        rcSource.addListener(this);
        return rcSource;
    }

    @Override
    public void onConfigChanged(ConfigSource source) {
        checkForUpdate();
    }

    public void checkForUpdate() {
        // With nothing saved yet, the current version is "0". A remote "12f" then differs, so it
        // is saved and starts a full update. A remote that is null or empty never triggers
        // anything.
        String currentVersion = prefs.getString(configKey, "0");
        String remoteVersion = configSource.fetchConfig(configKey);
        Log2.info("Check configuration current: %s remote %s", currentVersion, remoteVersion);
        if (remoteVersion != null && remoteVersion.length() > 0 &&
                !remoteVersion.equals(currentVersion)) {
            // The new version is saved before the download starts, so a later check that sees the
            // same remote value does nothing.
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putString(configKey, remoteVersion);
            prefsEdit.apply();

            // a version ending in "f" requests a full update instead of an index update
            boolean isFull = remoteVersion.endsWith("f");
            Log2.debug("Initiating configuration update: %s", isFull ? "full" : "index");
            RemoteManagerHolder.showProgressFromSource(progressDialog, "Downloading", RemoteManagerHolder.createEventSource(isFull));
        }
    }

    @Override
    public ProgressObservable createEventSource(boolean isFull) {
        return remoteManager.refreshConfiguration(isFull);
    }
}
