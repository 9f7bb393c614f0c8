/*
 * Asks the server's client for exactly the setting ids in SETTINGS and overwrites the stored copy
 * for that URL. If the request throws, nothing is saved.
 */
package chat.rocket.android.server.domain

import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.core.internal.rest.settings
import javax.inject.Inject

/** Fetches a server's public settings and keeps them; throws when the server can't be reached. */
class RefreshSettingsInteractor @Inject constructor(
    private val factory: RocketChatClientFactory,
    private val repository: SettingsRepository
) {
    suspend fun refresh(server: String) {
        repository.save(server, factory.create(server).settings(*SETTINGS))
    }
}
