package chat.rocket.android.helper.remoteconfig

/** The chat's values from the app's remote config. */
interface ChatRemoteConfig {
    fun latestPrivacyPolicyVersion(): Int
    fun chatInterIdleTimeMillisMin(): Int
    fun chatInterIdleTimeMillisMax(): Int
}
