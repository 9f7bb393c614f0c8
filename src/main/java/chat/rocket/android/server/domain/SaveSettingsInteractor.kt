/*
 * Stores a server's public settings by delegating straight to the settings repository.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.internal.rest.settings
import javax.inject.Inject

class SaveSettingsInteractor @Inject constructor(private val repository: SettingsRepository) {
    fun save(url: String, settings: PublicSettings) = repository.save(url, settings)
}
