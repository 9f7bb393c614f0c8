/*
 * Keeps the app's persistent settings in one SharedPreferences file, read and written through a
 * lazily created singleton. init must run once before any other call: it casts the Application to
 * RemoteApp to read the file name and three key names from its config, opens the file with one
 * shared Editor, and bumps the startup count. Getters read the static prefs directly, while
 * setters stage values on the shared editor and then write them with commit (synchronous) or apply
 * (asynchronous). Some keys come from the config and the rest are fixed strings, with serialized
 * remotes, string sets and an ad-free expiry time stored alongside plain flags.
 */
package com.welvazo.generalremotelib.tools.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvazo.generalremotelib.RemoteApp;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.ads.AppConfig;
import com.welvazo.generalremotelib.tools.config.filter.RemoteSerializer;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    /**
     * Lazily created singleton; every caller shares this instance and its editor.
     */
    private static AppPreferences instance = null;
    /**
     * Static and null until openPrefs runs, so any getter called before init throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;
    /**
     * One Editor kept for the whole lifetime: edits staged on it by any method stay pending until
     * the next commit or apply from any method.
     */
    private SharedPreferences.Editor editor;
    /**
     * Public, mutable key name used by both setFilePath and getFilePath.
     */
    public static String filePathKey = "filePath";
    private String prefsName;
    /**
     * Set at the end of init so repeated init calls neither re-read the config nor count another
     * startup.
     */
    private boolean initialized;
    private RemoteSerializer remoteSerializer;
    /**
     * These three key names come from the config in readConfig rather than being fixed strings.
     */
    private String startupCountKey;
    private String premiumKey;
    private String internalEmitterKey;
    /**
     * Kept after readConfig because setLastClosedActivity forwards to it.
     */
    private PrefsConfig config;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Order matters: readConfig supplies the prefsName that openPrefs needs, and openPrefs creates
     * the editor that incrementStartupCount writes with. Returns the singleton so calls can be
     * chained.
     */
    public AppPreferences init(Application application) {
        if (initialized) return instance;
        readConfig(application);
        openPrefs(application);
        incrementStartupCount();
        initialized = true;
        return instance;
    }

    private void readConfig(Application application) {
        // Throws ClassCastException if the Application is not a RemoteApp.
        config = ((RemoteApp) application).getSharedPrefsConfig();
        prefsName = config.getSharedPrefsName();
        premiumKey = config.isUserPremiumKey();
        internalEmitterKey = config.isInternalEmitterDefinedKey();
        startupCountKey = config.getAppStartupCountKey();

    }

    private void openPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        remoteSerializer = new RemoteSerializer();
    }

    /**
     * Example: on a first install the key is absent, getStartupCount returns 0 and 1 is stored;
     * the next process start stores 2. commit writes before returning, so the new count is on disk
     * at once.
     */
    private void incrementStartupCount() {
        int prevCount = getStartupCount();
        editor.putInt(startupCountKey, prevCount + 1);
        editor.commit();
    }

    public int getStartupCount() {
        return prefs.getInt(startupCountKey, 0);
    }

    /**
     * Unlike the startup count, this uses the fixed key restartedCount and is only bumped by
     * incrementRestartedCount.
     */
    public int getRestartedCount() {
        return prefs.getInt("restartedCount", 0);
    }

    /**
     * False until setIrWorks is called; setIrWorks only ever stores true.
     */
    public boolean isIrWorks() {
        return prefs.getBoolean("irWorks", false);
    }

    public void setIrWorks() {
        editor.putBoolean("irWorks", true);
        editor.commit();
    }

    public boolean isExternalIrChecked() {
        return prefs.getBoolean("setExternalIRChecked", false);
    }

    public void setExternalIrChecked(boolean b) {
        editor.putBoolean("setExternalIRChecked", b);
        editor.commit();
    }

    /**
     * Defaults to true, so vibration is on until turned off.
     */
    public boolean isVibrate() {
        return prefs.getBoolean("vibrate", true);
    }

    public void setVibrate(boolean newValue) {
        editor.putBoolean("vibrate", newValue);
        editor.commit();
    }

    public String getCurrentTv() {
        return prefs.getString("currentTV", null);
    }

    public void setCurrentTv(String model) {
        editor.putString("currentTV", model);
        editor.commit();
    }

    /**
     * Stored as the string RemoteSerializer produces and read back by getLastRemote with the same
     * serializer.
     */
    public void setLastRemote(RemoteObj remoteObj) {
        String remoteStr = remoteSerializer.serialize(remoteObj);
        editor.putString("lastRemote", remoteStr);
        DebugLog.log("last remote set");
        editor.apply();
    }

    /**
     * Returns null when nothing is stored or when the stored remote's type contains "com."; in
     * that second case a null is put under the key on the shared editor, which is written by the
     * next commit or apply from any setter rather than here.
     */
    public RemoteObj getLastRemote() {
        String remoteStr = prefs.getString("lastRemote", null);
        if (remoteStr != null) {
            CrashLogger.log("last remote is not null");
            CrashLogger.log("remote from shared prefs: "+remoteStr);
            RemoteObj re = remoteSerializer.deserialize(remoteStr);
            if(re.getType().contains("com.")){
                CrashLogger.log("seems like remote object contains old package name (com.something). Removing it!");
                editor.putString("lastRemote", null);
                return null;
            }
            return re;
        }
        return null;
    }

    /**
     * Only ever stores true; with apply the value is visible to getters at once but reaches disk
     * later.
     */
    public void setDownloadRemotesOnceComplete() {
        editor.putBoolean("downloadRemotesOnceComp", true);
        editor.apply();
    }

    public boolean isDownloadRemotesOnceComplete() {
        return prefs.getBoolean("downloadRemotesOnceComp", false);
    }

    public void setVolSetOnce(boolean newValue) {
        editor.putBoolean("volSetOnce", newValue);
        editor.commit();

    }

    public boolean isVolSetOnce() {
        return prefs.getBoolean("volSetOnce", false);
    }

    public void setFetchRemoteConfig(boolean newValue) {
        editor.putBoolean("fetchRemoteConfig", newValue);
        editor.apply();
    }

    public boolean isFetchRemoteConfig() {
        boolean val = prefs.getBoolean("fetchRemoteConfig", false);
        Log.d("restartLogger", "fetch now: " + val);
        return val;
    }
    /**
     * A separate flag from fetchRemoteConfig; both default to false and both log under the
     * restartLogger tag when read.
     */
    public void setFetchRemoteConfigFirstTime(boolean newValue) {
        editor.putBoolean("fetchRemoteConfigFirstTime", newValue).apply();
    }

    public boolean isFetchRemoteConfigFirstTime() {
        boolean val = prefs.getBoolean("fetchRemoteConfigFirstTime", false);
        Log.d("restartLogger", "fetch now: " + val);
        return val;
    }

    /**
     * Removes every key in the file once apply runs, including the startup and restart counts and
     * the premium flag; the singleton stays initialized.
     */
    public void clearPrefs() {
        CrashLogger.log("shared prefs cleared");
        editor.clear();
        editor.apply();
    }

    /**
     * Same read-add-commit pattern as the startup count, but under the fixed key restartedCount.
     */
    public void incrementRestartedCount() {
        int prevCount = getRestartedCount();
        editor.putInt("restartedCount", prevCount + 1);
        editor.commit();
    }

    public void setFilePath(String path) {
        editor.putString(filePathKey, path);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no path was saved.
     */
    public String getFilePath() {
        return prefs.getString(filePathKey, "");
    }

    public void setLastCategory(String category) {
        editor.putString("lastCategory", category);
        editor.apply();
    }

    public String getLastCategory() {
        return prefs.getString("lastCategory", null);
    }

    public void setLastCompany(String company) {
        editor.putString("lastCompany", company);
        editor.apply();
    }

    public String getLastCompany() {
        return prefs.getString("lastCompany", null);
    }

    /**
     * Stored under the key name held in AppConfig.appShortNameKey rather than a fixed string;
     * reads default to an empty string.
     */
    public void setLastRemoteKey(String key) {
        editor.putString(AppConfig.appShortNameKey, key);
        editor.apply();
    }

    public String getLastRemoteKey() {
        return prefs.getString(AppConfig.appShortNameKey, "");
    }

    /**
     * The key name comes from the config read in init.
     */
    public void setInternalEmitterDefined(boolean b) {
        editor.putBoolean(internalEmitterKey, b);
        editor.apply();
    }

    public boolean isInternalEmitterDefined() {
        return prefs.getBoolean(internalEmitterKey, false);
    }

    public void appendCrashReport(String s) {
        String crashReport = getCrashReport();
        // Each entry is prefixed with '#', so a stored value like "#a#b" holds two entries.
        crashReport += "#" + s;
        // Trim the stored report once it grows past 10000 characters
        if (crashReport.length() > 10000) {
            crashReport = crashReport.substring(s.length(), crashReport.length() - 1);
        }
        editor.putString("crashReportKey", crashReport).apply();
    }

    public String getCrashReport() {
        return prefs.getString("crashReportKey", "");
    }

    /**
     * Stores an expiry time in epoch milliseconds, not a duration: hours * 3,600,000 is added to
     * now, with the long literals keeping the product from overflowing int. Example: 2 hours
     * stores now + 7,200,000. A new grant replaces any earlier expiry rather than adding to it.
     */
    public void grantAdFreeHours(int hours) {
        editor.putLong("rewardTimeToAllowAds", System.currentTimeMillis() + (hours * 60L * 60L * 1000L));
        editor.apply();
    }

    /**
     * Active while the stored expiry is still in the future; with nothing stored the default 0
     * gives a negative difference, so false.
     */
    public boolean isAdFreeActive() {
        if(prefs.getLong("rewardTimeToAllowAds", 0) - System.currentTimeMillis()> 0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Premium also drives the ad-free window: true grants 100000 hours (360,000,000,000 ms from
     * now), while false grants 0 hours, setting the expiry to the current time so isAdFreeActive
     * turns false right away.
     */
    public void setPremium(boolean isPremium) {
        editor.putBoolean(premiumKey, isPremium);
        editor.apply();
        if (isPremium) {
            DebugLog.log("premium user whoooooooo");
            grantAdFreeHours(100000);
        }else {
            grantAdFreeHours(0);
        }
    }

    public boolean isPremium() {
        return prefs.getBoolean(premiumKey, false);
    }

    /**
     * False both when the set was never stored and when the name is absent from it.
     */
    public boolean isRemoteDownloaded(String remoteName) {
        Set<String> downloadedRemotes = prefs.getStringSet("downloadedRemotesList", null);
        return downloadedRemotes != null && downloadedRemotes.contains(remoteName);
    }

    /**
     * Duplicate names are skipped without writing. The set returned by getStringSet must not be
     * modified in place, and putting back the same instance may not be seen as a change, hence the
     * fresh HashSet.
     */
    public void addDownloadedRemote(String remoteName) {
        Set<String> downloadedRemotes = prefs.getStringSet("downloadedRemotesList", null);
        if (downloadedRemotes == null) {
            downloadedRemotes = new HashSet<>();
        }
        if (!downloadedRemotes.contains(remoteName)) {
            downloadedRemotes = new HashSet<>(downloadedRemotes);
            downloadedRemotes.add(remoteName);
            // A copy of the set returned by getStringSet is added to before being stored again.
            editor.putStringSet("downloadedRemotesList", downloadedRemotes).apply();
        }
    }

    /**
     * Not stored in this file: forwarded to the config object read in init.
     */
    public void setLastClosedActivity(String canonicalName) {
        config.setLastClosedActivity(canonicalName);
    }

    public int getRestartsInSession() {
        return prefs.getInt("restartsInSession", 0);
    }

    public void setRestartsInSession(int restartsInSession) {
        editor.putInt("restartsInSession", restartsInSession).apply();
    }

    public void setSeenChat(boolean b) {
        editor.putBoolean("seenChat", b).apply();
    }

    public boolean hasSeenChat() {
        return prefs.getBoolean("seenChat", false);
    }

    /**
     * Uses a string set separate from the downloaded remotes list; both are keyed by remote name.
     */
    public boolean isRewardVideoWatched(String remoteName) {
        Set<String> alreadyWatched = prefs.getStringSet("rewardVideoWatchedRemotesList", null);
        return alreadyWatched != null && alreadyWatched.contains(remoteName);
    }

    /**
     * Counts distinct names, since the set holds each name once.
     */
    public int getRewardVideoWatchedCount() {
        Set<String> alreadyWatched = prefs.getStringSet("rewardVideoWatchedRemotesList", null);
        return alreadyWatched != null ? alreadyWatched.size() : 0;
    }
    public int getDownloadedRemotesCount() {
        Set<String> alreadyDownloaded = prefs.getStringSet("downloadedRemotesList", null);
        return alreadyDownloaded != null ? alreadyDownloaded.size() : 0;
    }


    /**
     * Same copy-then-store approach as addDownloadedRemote; a name already present leaves the
     * stored set untouched.
     */
    public void addRewardVideoWatched(String remoteName) {
        Set<String> alreadyAdded = prefs.getStringSet("rewardVideoWatchedRemotesList", null);
        if (alreadyAdded == null) {
            alreadyAdded = new HashSet<>();
        }
        if (!alreadyAdded.contains(remoteName)) {
            alreadyAdded = new HashSet<>(alreadyAdded);
            alreadyAdded.add(remoteName);
            editor.putStringSet("rewardVideoWatchedRemotesList", alreadyAdded).apply();
        }
    }

    public void setPrivacyPolicyConsent(boolean isConsent) {
        editor.putBoolean("isPrivacyPolicyConsent", isConsent).apply();
    }

    public boolean isPrivacyPolicyConsent() {
        return prefs.getBoolean("isPrivacyPolicyConsent", false);
    }

    public boolean isSmartRemoteSent() {
        return prefs.getBoolean("smartRemoteSent", false);
    }

    public void setSmartRemoteSent(boolean smartRemoteSent) {
        editor.putBoolean("smartRemoteSent", smartRemoteSent).apply();
    }

    public String getLastConnectedSmartDevice() {
        return prefs.getString("getLastConnectedSmartDevice", null);
    }
    public void setLastConnectedSmartDevice(String brand) {
        editor.putString("getLastConnectedSmartDevice", brand).apply();
    }

    /**
     * Returns a boxed Boolean defaulting to true, so a device is assumed until false is stored.
     */
    public Boolean hasSmartDevice() {
        return prefs.getBoolean("hasSmartDevice", true);
    }

    public void setHasSmartDevice(boolean hasSmartDevice) {
        editor.putBoolean("hasSmartDevice", hasSmartDevice).apply();
    }

    public String getSamsungNewToken() {
        return prefs.getString("samsungNewToken", null);
    }

    public void setSamsungNewToken(String newToken) {
        editor.putString("samsungNewToken", newToken).apply();
    }
    public String getVizioNewToken() {
        return prefs.getString("vizioNewToken", null);
    }

    public void setVizioNewToken(String newToken) {
        editor.putString("vizioNewToken", newToken).apply();
    }

    public int getVizioPort() {
        return prefs.getInt("vizioPort", 0);
    }

    public void setVizioPort(int newToken) {
        editor.putInt("vizioPort", newToken).apply();
    }

    /**
     * The pairing token and challenge type both read -10 when unset, while the port reads 0.
     */
    public int getVizioNewPairingToken() {
        return prefs.getInt("vizioNewPairingToken", -10);
    }

    public void setVizioNewPairingToken(int newToken) {
        editor.putInt("vizioNewPairingToken", newToken).apply();
    }

    public int getVizioNewChallengeType() {
        return prefs.getInt("vizioNewChallengeType", -10);
    }

    public void setVizioNewChallengeType(int newToken) {
        editor.putInt("vizioNewChallengeType", newToken).apply();
    }

    public void setFirestickLastSavedIp(String ip) {
        editor.putString("firestickLastSavedIp", ip).apply();
    }

    public String getFirestickLastSavedIp() {
        return prefs.getString("firestickLastSavedIp", null);
    }

    public void setSkyLastUsedPort(int ip) {
        editor.putInt("skyLastUsedPort", ip).apply();
    }

    /**
     * Reads -1 when no port was saved; the matching name and address getters read an empty string
     * instead of null.
     */
    public int getSkyLastUsedPort() {
        return prefs.getInt("skyLastUsedPort", -1);
    }

    public void setSkyLastRemoteName(String name) {
        editor.putString("skyLastRemoteName", name).apply();
    }

    public String getSkyLastRemoteName() {
        return prefs.getString("skyLastRemoteName", "");
    }

    public void setSkyLastRemoteIp(String ip) {
        editor.putString("skyLastRemoteIp", ip).apply();
    }

    public String getSkyLastRemoteIp() {
        return prefs.getString("skyLastRemoteIp", "");
    }
}
