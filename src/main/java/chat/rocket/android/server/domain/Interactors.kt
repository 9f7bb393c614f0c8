package chat.rocket.android.server.domain

import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.core.internal.rest.settings
import chat.rocket.core.model.Room
import javax.inject.Inject

class GetCurrentServerInteractor @Inject constructor(private val repository: CurrentServerRepository) {
    fun get(): String? = repository.get()
}

class SaveCurrentServerInteractor @Inject constructor(private val repository: CurrentServerRepository) {
    fun save(url: String) = repository.save(url)
}

class GetSettingsInteractor @Inject constructor(private val repository: SettingsRepository) {
    fun get(url: String): PublicSettings? = repository.get(url)
}

class SaveSettingsInteractor @Inject constructor(private val repository: SettingsRepository) {
    fun save(url: String, settings: PublicSettings) = repository.save(url, settings)
}

/** Fetches a server's public settings and keeps them; throws when the server can't be reached. */
class RefreshSettingsInteractor @Inject constructor(
    private val factory: RocketChatClientFactory,
    private val repository: SettingsRepository
) {
    suspend fun refresh(server: String) {
        repository.save(server, factory.create(server).settings(*SETTINGS))
    }
}

/** What the current server's settings let the user do with messages. */
class GetPermissionsInteractor @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val currentServerRepository: CurrentServerRepository
) {
    private fun allowed(setting: String) =
        currentServerRepository.get()?.let { settingsRepository.get(it) }?.get(setting) == true

    fun allowedMessageEditing() = allowed("Message_AllowEditing")

    fun allowedMessageDeleting() = allowed("Message_AllowDeleting")

    fun allowedMessagePinning() = allowed("Message_AllowPinning")
}

class GetChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository) {
    fun get(url: String): List<Room> = repository.get(url)
}

class SaveChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository) {
    fun save(url: String, rooms: List<Room>) = repository.save(url, rooms)
}

/** The popular rooms (read with the popular rooms screen). */
class GetPopularChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository)
