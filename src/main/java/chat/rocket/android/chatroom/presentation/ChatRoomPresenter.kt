/*
 * Drives the room screen. Each user action launches a coroutine tied to the CancelStrategy and
 * calls the REST client for the current server. After each successful action, the room is resolved
 * through chatRoom, which joins it if the user is not a member yet, and its history is mapped by
 * ViewModelMapper into the view, so the list matches the server after the change. Permission
 * checks run before any network call, and any failure along the way goes to view.showError.
 */
package chat.rocket.android.chatroom.presentation

import android.net.Uri
import chat.rocket.android.chatroom.domain.UriInteractor
import chat.rocket.android.chatroom.presentation.ChatRoomNavigator
import chat.rocket.android.chatroom.presentation.ChatRoomView
import chat.rocket.android.chatroom.viewmodel.ViewModelMapper
import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetChatRoomsInteractor
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetPermissionsInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.RoomRepository
import chat.rocket.android.server.domain.SaveChatRoomsInteractor
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.android.util.extensions.onCallerThread
import chat.rocket.common.model.RoomType
import chat.rocket.core.model.Room
import chat.rocket.core.internal.rest.deleteMessage
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.chatRooms
import chat.rocket.core.internal.rest.joinChat
import chat.rocket.core.internal.rest.markAsRead
import chat.rocket.core.internal.rest.pinMessage
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.internal.rest.toggleReaction
import chat.rocket.core.internal.rest.unpinMessage
import chat.rocket.core.internal.rest.updateMessage
import chat.rocket.core.internal.rest.uploadFile
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext
import javax.inject.Inject

class ChatRoomPresenter @Inject constructor(
    private val view: ChatRoomView,
    private val navigator: ChatRoomNavigator,
    private val strategy: CancelStrategy,
    private val getSettingsInteractor: GetSettingsInteractor,
    private val serverInteractor: GetCurrentServerInteractor,
    private val getChatRoomsInteractor: GetChatRoomsInteractor,
    private val saveChatRoomsInteractor: SaveChatRoomsInteractor,
    private val permissions: GetPermissionsInteractor,
    private val uriInteractor: UriInteractor,
    private val messagesRepository: MessagesRepository,
    private val usersRepository: UsersRepository,
    private val roomsRepository: RoomRepository,
    private val localRepository: LocalRepository,
    private val factory: ConnectionManagerFactory,
    private val mapper: ViewModelMapper
) {
    /**
     * Evaluated on each access, so a change of current server is picked up; the !! throws when
     * none is set.
     */
    private val currentServer get() = serverInteractor.get()!!
    /**
     * The client is asked of the factory on each access rather than held, so it follows the
     * current server.
     */
    private val client get() = factory.create(currentServer).client

    /** Shows the room's latest messages and marks them read; a channel the user is not in yet is joined first. */
    fun loadMessages(chatRoomId: String) = launchUI(strategy) {
        view.showLoading()
        try {
            // Saving the fresh list before chatRoom runs lets chatRoom find the room in it, so
            // joinChat is only called for a room still missing.
            saveChatRoomsInteractor.save(currentServer, client.chatRooms()) // the rooms of the user signed in now
            showMessages(chatRoom(chatRoomId))
            // Marked read only after the history was shown; if loading throws, this call is never
            // reached.
            client.markAsRead(chatRoomId)
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }

    /** Sends a new message, or the new text of the message being edited ([messageId]). */
    fun sendMessage(chatRoomId: String, text: String, messageId: String?) = launchUI(strategy) {
        try {
            // A non-null messageId means an edit is in progress: the text replaces that message's
            // text instead of posting a new one.
            if (messageId == null) client.sendMessage(chatRoomId, text) else client.updateMessage(chatRoomId, messageId, text)
            // Cleared only after the server accepted the message, so a failed send keeps the text
            // in the box for another try.
            view.clearMessageComposition()
            showMessages(chatRoom(chatRoomId))
        } catch (e: Exception) {
            view.showError(e)
        }
    }

    /** Sends the file the user picked, with the text of the message box. */
    fun uploadFile(chatRoomId: String, uri: Uri, msg: String) = launchUI(strategy) {
        try {
            with(uriInteractor) {
                // The bytes are read on CommonPool so the UI thread does not wait on the file, and
                // the whole file is in memory before the upload starts.
                val bytes = onCallerThread { withContext(CommonPool) { getBytes(uri) } }
                client.uploadFile(chatRoomId, getFileName(uri), getMimeType(uri), bytes, msg)
            }
            view.clearMessageComposition()
            showMessages(chatRoom(chatRoomId))
        } catch (e: Exception) {
            view.showError(e)
        }
    }

    /**
     * No network call happens here. When editing is allowed, the view only loads the text into the
     * message box, and the edit is sent later through sendMessage with this messageId.
     */
    fun editMessage(chatRoomId: String, messageId: String, text: String) {
        if (permissions.allowedMessageEditing()) view.showEditingAction(chatRoomId, messageId, text)
        else view.showGenericErrorMessage()
    }

    /**
     * The permission is read when the call is made, before the coroutine starts. When it is
     * denied, whenAllowed shows the generic error and the client is never called.
     */
    fun deleteMessage(chatRoomId: String, messageId: String) = whenAllowed(chatRoomId, permissions.allowedMessageDeleting()) {
        client.deleteMessage(chatRoomId, messageId)
    }

    /**
     * Pinning and unpinning share one permission check. The server call needs only the message id,
     * while chatRoomId is used to reload the history.
     */
    fun pinMessage(chatRoomId: String, messageId: String) = whenAllowed(chatRoomId, permissions.allowedMessagePinning()) {
        client.pinMessage(messageId)
    }

    fun unpinMessage(chatRoomId: String, messageId: String) = whenAllowed(chatRoomId, permissions.allowedMessagePinning()) {
        client.unpinMessage(messageId)
    }

    /** Adds the user's reaction to a message, or takes it back. */
    fun react(chatRoomId: String, messageId: String, emoji: String) = whenAllowed(chatRoomId, true) {
        // Reactions have no permission gate, because whenAllowed is given true.
        client.toggleReaction(messageId, emoji)
    }

    /**
     * The type comes from the room saved locally by chatRoom; a room that is not saved yet is
     * treated as a channel.
     */
    fun toMembersList(chatRoomId: String) =
        navigator.toMembersList(chatRoomId, (roomsRepository.get(chatRoomId)?.type ?: RoomType.CHANNEL).code)

    fun toPinnedMessageList(chatRoomId: String) =
        navigator.toPinnedMessageList(chatRoomId, (roomsRepository.get(chatRoomId)?.type ?: RoomType.CHANNEL).code)

    /**
     * Runs one server action for a room and then reloads that room's history. allowed is computed
     * by the caller, so it reflects the permission at the moment of the click.
     */
    private fun whenAllowed(chatRoomId: String, allowed: Boolean, action: suspend () -> Unit) = launchUI(strategy) {
        if (!allowed) return@launchUI view.showGenericErrorMessage()
        try {
            action()
            showMessages(chatRoom(chatRoomId))
        } catch (e: Exception) {
            view.showError(e)
        }
    }

    /** The room among the user's rooms; a channel the user is not in yet is joined, and is then among them. */
    private suspend fun chatRoom(chatRoomId: String): Room {
        // This is the saved list for the current server, not a fresh server list; loadMessages
        // refreshes it first.
        val rooms = getChatRoomsInteractor.get(currentServer)
        // On a miss, the room is joined and appended to the saved list, so later lookups find it
        // without joining again. A failed join propagates to the calling action's catch.
        val room = rooms.firstOrNull { it.id == chatRoomId }
            ?: client.joinChat(chatRoomId).also { saveChatRoomsInteractor.save(currentServer, rooms + it) }
        // Stored for toMembersList and toPinnedMessageList, which read the room's type from
        // roomsRepository.
        roomsRepository.save(room)
        return room
    }

    private suspend fun showMessages(room: Room) {
        // The history call needs the room's type as well as its id, which is why every reload goes
        // through chatRoom first.
        view.showMessages(mapper.map(client.history(room.id, room.type)))
    }
}
