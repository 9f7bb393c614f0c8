/*
 * Serves typed values and the chat's settings from one shared FirebaseRemoteConfig, reached
 * through getInstance. Every getter first reads the key as a string. It falls back to the caller's
 * default when that string is empty or, for numbers, does not parse. fetch pulls new values,
 * activates them and then calls back, so reads made after the callback see the activated set. The
 * chat settings are fixed keys read through getLong and getString.
 */
package com.zalnotor.projector_optoma_remotes.config

import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvazo.generalremotelib.tools.callback.RefreshCallback
import com.welvazo.generalremotelib.tools.callback.RemoteConfig

/**
 * The app's remote config, read from Firebase Remote Config; a key the service has no value for
 * reads as the caller's default.
 */
class RemoteConfigHandler private constructor() : RemoteConfig, ChatRemoteConfig {
    private val config = FirebaseRemoteConfig.getInstance()

    /**
     * ifEmpty turns an empty string into defaultValue, so a key set to an empty string on the
     * service also reads as the default; null comes back only when that default is null.
     */
    override fun getString(key: String, defaultValue: String?): String? =
            config.getString(key).ifEmpty { defaultValue }

    /**
     * The string is trimmed before parsing, so " 3000 " reads as 3000, while "3.5" or "abc" fail
     * toLongOrNull and give defaultValue.
     */
    override fun getLong(key: String, defaultValue: Long): Long =
            config.getString(key).trim().toLongOrNull() ?: defaultValue

    override fun getDouble(key: String, defaultValue: Double): Double =
            config.getString(key).trim().toDoubleOrNull() ?: defaultValue

    /**
     * An empty string counts as no value; any other string is decided by
     * FirebaseRemoteConfig.getBoolean, not by defaultValue.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
            if (config.getString(key).isEmpty()) defaultValue else config.getBoolean(key)

    override fun fetch(callback: RefreshCallback) {
        // Activation and the callback run whenever the fetch completes, including when it failed,
        // so onRefresh does not mean new values arrived.
        config.fetch().addOnCompleteListener {
            config.activateFetched()
            callback.onRefresh()
        }
    }

    /**
     * The Long is narrowed with toInt; with no value set the version is 1.
     */
    override fun latestPrivacyPolicyVersion() = getLong("latest_privacy_policy_version", 1).toInt()

    /**
     * With nothing set, the idle window is 60000 ms to 120000 ms.
     */
    override fun chatInterIdleTimeMillisMin() = getLong("chat_inter_idle_time_millis_min", 60000).toInt()

    override fun chatInterIdleTimeMillisMax() = getLong("chat_inter_idle_time_millis_max", 120000).toInt()

    /**
     * The default is null, so with no URL on the service the caller gets null.
     */
    override fun chatServerUrl() = getString("chat_server_url", null)

    companion object {
        // Created when the companion is first loaded; the private constructor makes it the only
        // instance, so all callers share one FirebaseRemoteConfig.
        private val instance = RemoteConfigHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
