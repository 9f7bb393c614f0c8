/*
 * Answers message permission questions from the current server's stored settings, without any
 * network call.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.internal.rest.settings
import javax.inject.Inject

/** What the current server's settings let the user do with messages. */
class GetPermissionsInteractor @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val currentServerRepository: CurrentServerRepository
) {
    /**
     * True only when the setting holds exactly true. No current server, no stored settings, a
     * missing key or any non-Boolean value all give false.
     */
    private fun allowed(setting: String) =
        currentServerRepository.get()?.let { settingsRepository.get(it) }?.get(setting) == true

    fun allowedMessageEditing() = allowed("Message_AllowEditing")

    fun allowedMessageDeleting() = allowed("Message_AllowDeleting")

    fun allowedMessagePinning() = allowed("Message_AllowPinning")
}
