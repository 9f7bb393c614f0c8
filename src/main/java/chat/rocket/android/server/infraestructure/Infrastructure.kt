package chat.rocket.android.server.infraestructure

import android.content.SharedPreferences
import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.ChatRoomsRepository
import chat.rocket.android.server.domain.CurrentServerRepository
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.domain.PublicSettings
import chat.rocket.android.server.domain.RoomRepository
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.common.model.Token
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import chat.rocket.core.model.Room
import com.squareup.moshi.Moshi
import io.reactivex.Single
import okhttp3.OkHttpClient
import javax.inject.Inject

/** One client per server URL, all sharing the HTTP client, the token repository and the logger. */
class RocketChatClientFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val repository: TokenRepository,
    private val logger: PlatformLogger
) {
    private val cache = HashMap<String, RocketChatClient>()

    fun create(url: String): RocketChatClient = synchronized(cache) {
        cache.getOrPut(url) { RocketChatClient(okHttpClient, url, repository, logger) }
    }
}

/** The connection to one server; the screens reach the server's client through it. */
class ConnectionManager(val client: RocketChatClient)

class ConnectionManagerFactory @Inject constructor(private val factory: RocketChatClientFactory) {
    fun create(url: String) = ConnectionManager(factory.create(url))
}

/** The token of the logged-in user, while the app runs (RocketChatApplication restores it from the stored ones). */
class MemoryTokenRepository : TokenRepository {
    @Volatile private var token: Token? = null

    override fun save(token: Token) {
        this.token = token
    }

    override fun get(): Token? = token
}

class SharedPrefsCurrentServerRepository(private val preferences: SharedPreferences) : CurrentServerRepository {
    override fun save(url: String) = preferences.edit().putString(CURRENT_SERVER_KEY, url).apply()

    override fun get(): String? = preferences.getString(CURRENT_SERVER_KEY, null)

    private companion object {
        const val CURRENT_SERVER_KEY = "current_server"
    }
}

/** Each server's settings as JSON in the local repository. */
class SharedPreferencesSettingsRepository(private val localRepository: LocalRepository) : SettingsRepository {
    private val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(Map::class.java)

    override fun save(url: String, settings: PublicSettings) = localRepository.save("settings_$url", adapter.toJson(settings))

    override fun get(url: String): PublicSettings? = localRepository.get("settings_$url")?.let { adapter.fromJson(it) }
}

/** Each server's login token as JSON in the local repository. */
class SharedPreferencesMultiServerTokenRepository(
    private val repository: LocalRepository,
    moshi: Moshi
) : MultiServerTokenRepository {
    private val adapter = moshi.adapter(TokenModel::class.java)

    override fun save(server: String, token: TokenModel) = repository.save("token_$server", adapter.toJson(token))

    override fun get(server: String): TokenModel? = repository.get("token_$server")?.let { adapter.fromJson(it) }
}

class MemoryChatRoomsRepository : ChatRoomsRepository {
    private val rooms = HashMap<String, List<Room>>()

    override fun save(url: String, rooms: List<Room>) = synchronized(this.rooms) { this.rooms[url] = rooms }

    override fun get(url: String): List<Room> = synchronized(rooms) { rooms[url] ?: emptyList() }
}

class MemoryMessagesRepository : MessagesRepository

class MemoryUsersRepository : UsersRepository

class MemoryRoomRepository : RoomRepository {
    private val rooms = HashMap<String, Room>()

    override fun get(id: String): Room? = synchronized(rooms) { rooms[id] }

    override fun save(room: Room) = synchronized(rooms) { rooms[room.id] = room }
}

/** A stored server (table "server"). */
class ServerEntity(val id: Long, val name: String, val host: String, val avatar: String)

interface ServerDao {
    fun insertServer(server: ServerEntity)
    fun deleteServer(server: ServerEntity)
    fun updateServer(server: ServerEntity)
    fun getServers(): Single<List<ServerEntity>>
    fun getServer(id: Long?): Single<ServerEntity>
}
