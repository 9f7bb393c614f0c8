package app.config

import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.infrastructure.LocalRepository

/**
 * Compares the latest privacy policy version from the remote config
 * against the saved accepted version. If the policy has been updated
 * (new version > accepted version), forces re-consent by resetting
 * "privacy_policy_consented" to false.
 *
 * The accepted version is stored in [LocalRepository] under "privacy_policy_accepted_version";
 * a missing or unreadable value counts as version 1.
 */
object PrivacyPolicyChecker {

    fun checkPrivacyPolicy(localRepository: LocalRepository, remoteConfig: ChatRemoteConfig) {
        val latestVersion = remoteConfig.latestPrivacyPolicyVersion()
        val acceptedVersion = try {
            // Non-numeric text makes toInt throw, which is caught below; both that and a missing
            // value count as version 1.
            localRepository.get("privacy_policy_accepted_version")?.toInt() ?: 1
        } catch (e: Exception) {
            1
        }

        // E.g. remote 3, saved 2: consent is cleared. An equal or lower remote version changes
        // nothing.
        if (latestVersion > acceptedVersion) {
            // Policy has been updated — force re-consent
            localRepository.save(
                "privacy_policy_accepted_version",
                latestVersion.toString()
            )
            // The new version is saved first, so later checks against the same version leave
            // consent alone.
            localRepository.saveBool("privacy_policy_consented", false)
        }
    }
}
