/*
 * A singleton over the application's RemoteConfig in which every getter asks for one key and
 * supplies a default when the key has no value. init casts the application context to RemoteApp
 * and keeps only the first instance. getAdConfig and getAdSettings use the static instance
 * directly, so they too need init first. fetchConfig refreshes the values and passes the
 * completion to whichever refresh callback is set at that moment.
 */
package com.welvazo.generalremotelib;

import android.content.Context;

import com.welvazo.generalremotelib.tools.callback.AdConfig;
import com.welvazo.generalremotelib.tools.callback.AdSettings;
import com.welvazo.generalremotelib.tools.callback.RefreshCallback;
import com.welvazo.generalremotelib.tools.callback.RemoteConfig;

/**
 * The app's settings, read from the remote config of the RemoteApp, each with a working default.
 * The addresses the app dials (cloud storage, help pages) default to string resources, so that a
 * build points them where it runs. init must run before getInstance is used.
 */
public class AppConfig {
    /**
     * Set once by init; later init calls keep the first instance.
     */
    private static AppConfig instance;
    private final Context context;
    private final RemoteConfig config;
    private RefreshCallback refreshCallback;

    private AppConfig(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the application does not implement RemoteApp.
        this.config = ((RemoteApp) context).getRemoteConfig();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the singleton never holds an activity.
            instance = new AppConfig(context.getApplicationContext());
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static AdConfig getAdConfig() {
        // Both banner flags default to true when the config has no value.
        return new AdConfig(instance.getBoolean("banner_for_ir", true), instance.getBoolean("banner_for_no_ir", true));
    }

    public static AdSettings getAdSettings() {
        // The price is read as a double, and the two counts are read as longs narrowed to int,
        // with defaults 0.99, 3 and 20.
        return new AdSettings(instance.config.getDouble("reward_dialog_price", 0.99),
                instance.getInt("show_ad_from", 3), instance.getInt("show_ad_to", 20),
                instance.getBoolean("show_on_internal_emitter", true), instance.getBoolean("show_on_external_emitter", true));
    }

    public RemoteConfig getRemoteConfig() {
        return config;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Fetches the remote config; the refresh callback, if any, is told once the values are current.
     */
    public void fetchConfig() {
        config.fetch(new RefreshCallback() {
            @Override
            public void onRefresh() {
                // The field is read when the fetch completes, not when it starts, so the callback
                // set at that time is the one told.
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });
    }

    private String getString(String key, int defaultRes) {
        // The resource default is looked up on every call, even when the config has a value.
        return config.getString(key, context.getString(defaultRes));
    }

    private int getInt(String key, int defaultValue) {
        // The long is narrowed to int, so a value above Integer.MAX_VALUE wraps: 2147483648
        // becomes -2147483648.
        return (int) config.getLong(key, defaultValue);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return config.getBoolean(key, defaultValue);
    }

    public boolean isAdsEnabled() {
        return getBoolean("ads_enabled", true);
    }

    public int getAdRefreshSeconds() {
        return getInt("ad_refresh_seconds", 60);
    }

    public int getAdPosition() {
        return getInt("ad_position", 6);
    }

    public int getAdFreeHours() {
        return getInt("ad_free_hours", 24);
    }

    public int getSilverCount() {
        return getInt("silver_count", 3);
    }

    public String getYoutubeUrl() {
        return getString("youtube_url", R.string.default_youtube_url);
    }

    public String getAliExpressUrl() {
        return getString("aliexpress_url", R.string.default_aliexpress_url);
    }

    /**
     * The shortest and longest wait between interstitial ads, in milliseconds.
     */
    public int getMinAdDelay() {
        // The defaults are 30000 and 60000 ms, that is 30 and 60 seconds.
        return getInt("min_ad_delay", 30000);
    }

    public int getMaxAdDelay() {
        return getInt("max_ad_delay", 60000);
    }

    // Ranges the interstitial policy draws from: width is the minimum interval in ms, height the
    // number of actions between interstitials.

    public int getDefaultWidthMin() {
        // Default range: 60 to 120 seconds and 8 to 15 actions.
        return getInt("default_width_min", 60000);
    }

    public int getDefaultWidthMax() {
        return getInt("default_width_max", 120000);
    }

    public int getDefaultHeightMin() {
        return getInt("default_height_min", 8);
    }

    public int getDefaultHeightMax() {
        return getInt("default_height_max", 15);
    }

    public int getAcWidthMin() {
        // AC range: 90 to 180 seconds and 5 to 10 actions.
        return getInt("ac_width_min", 90000);
    }

    public int getAcWidthMax() {
        return getInt("ac_width_max", 180000);
    }

    public int getAcHeightMin() {
        return getInt("ac_height_min", 5);
    }

    public int getAcHeightMax() {
        return getInt("ac_height_max", 10);
    }

    public int getSecondaryWidthMin() {
        // Secondary range: 120 to 240 seconds and 12 to 20 actions.
        return getInt("secondary_width_min", 120000);
    }

    public int getSecondaryWidthMax() {
        return getInt("secondary_width_max", 240000);
    }

    public int getSecondaryHeightMin() {
        return getInt("secondary_height_min", 12);
    }

    public int getSecondaryHeightMax() {
        return getInt("secondary_height_max", 20);
    }

    // The remote catalogue's cloud storage: two buckets, each registered under a storage id.

    public String getStorageEndpoint() {
        return getString("storage_endpoint", R.string.default_storage_endpoint);
    }

    public String getPrimaryStorageId() {
        // Storage ids and bucket names default to fixed literals rather than string resources.
        return config.getString("primary_storage_id", "s1");
    }

    public String getPrimaryBucket() {
        return config.getString("primary_bucket", "remotes-catalogue");
    }

    public String getSecondaryStorageId() {
        return config.getString("secondary_storage_id", "s2");
    }

    public String getSecondaryBucket() {
        return config.getString("secondary_bucket", "remotes-assets");
    }

    public String getAwsAccessKey() {
        return getString("aws_access_key", R.string.default_storage_access_key);
    }

    public String getAwsSecretKey() {
        return getString("aws_secret_key", R.string.default_storage_secret_key);
    }

    public String getSecondaryAwsAccessKey() {
        // The secondary keys fall back to the same resources as the primary ones, so when the
        // config has no values both buckets use one key pair.
        return getString("secondary_aws_access_key", R.string.default_storage_access_key);
    }

    public String getSecondaryAwsSecretKey() {
        return getString("secondary_aws_secret_key", R.string.default_storage_secret_key);
    }

    // The HOT set-top box's websocket server (wss://host:port).

    public String getHotServer() {
        // The default comes from a string resource.
        return getString("hot_server", R.string.default_hot_server);
    }
}
