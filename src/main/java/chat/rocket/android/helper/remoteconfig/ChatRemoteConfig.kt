/*
 * Remote config values the chat reads, plus defaultServerUrl, which picks the chat server address.
 * When the application is not a ChatAppWrapper, or chatServerUrl() returns null, default_protocol
 * and default_server are joined with nothing between them. An empty string from the config is not
 * null, so it is used as it is.
 */
package chat.rocket.android.helper.remoteconfig

import android.content.Context
import chat.rocket.android.R
import chat.rocket.android.helper.ChatAppWrapper

/** The chat's values from the app's remote config. */
interface ChatRemoteConfig {
    fun latestPrivacyPolicyVersion(): Int
    fun chatInterIdleTimeMillisMin(): Int
    fun chatInterIdleTimeMillisMax(): Int

    /** The app's chat server, when the remote config names one. */
    fun chatServerUrl(): String?
}

/** The app's chat server: the remote config's, else default_protocol + default_server. */
fun defaultServerUrl(context: Context): String =
    (context.applicationContext as? ChatAppWrapper)?.chatRemoteConfig?.chatServerUrl()
        ?: context.getString(R.string.default_protocol) + context.getString(R.string.default_server)
