package chat.rocket.android.server.domain

import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.core.model.Room

/** The chat server the app talks to now. */
interface CurrentServerRepository {
    fun save(url: String)
    fun get(): String?
}

/** The public settings of each server, by setting id. */
typealias PublicSettings = Map<String, Any?>

/** The settings the app reads from a server. */
val SETTINGS = arrayOf(
    "Site_Name", "Accounts_RegistrationForm", "Accounts_AllowUserProfileChange", "Accounts_AllowUsernameChange",
    "Accounts_AllowEmailChange", "Accounts_AllowPasswordChange", "Message_AllowEditing", "Message_AllowDeleting",
    "Message_AllowPinning", "UI_Use_Real_Name"
)

interface SettingsRepository {
    fun save(url: String, settings: PublicSettings)
    fun get(url: String): PublicSettings?
}

/** The login token of each server. */
interface MultiServerTokenRepository {
    fun save(server: String, token: TokenModel)
    fun get(server: String): TokenModel?
}

/** The chat rooms of each server. */
interface ChatRoomsRepository {
    fun save(url: String, rooms: List<Room>)
    fun get(url: String): List<Room>
}

/** The messages the chat room screen has loaded (handed to the room's presenter and mapper). */
interface MessagesRepository

/** The users met in the rooms' messages (handed to the room's presenter). */
interface UsersRepository

/** The rooms the chat room screen has opened, by id. */
interface RoomRepository {
    fun get(id: String): Room?
    fun save(room: Room)
}

/** The servers stored in the database (read by GetServersInteractor). */
interface ServersRepository
