/*
 * Drives the list of rooms. It fetches the user's rooms from the current server, saves them per
 * server and shows them. It also filters the saved copy by name without a network call, opens a
 * picked room through MainNavigator, and creates channels. Network work runs in coroutines tied to
 * the CancelStrategy, and any failure ends in view.showError.
 */
package chat.rocket.android.chatrooms.presentation

import chat.rocket.android.chatrooms.presentation.ChatRoomsView
import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.main.presentation.MainNavigator
import chat.rocket.android.server.domain.GetChatRoomsInteractor
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.RefreshSettingsInteractor
import chat.rocket.android.server.domain.SaveChatRoomsInteractor
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.android.util.extensions.onCallerThread
import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.chatRooms
import chat.rocket.core.internal.rest.createChannel
import chat.rocket.core.internal.rest.isRoomExists
import chat.rocket.core.model.Room
import javax.inject.Inject

class ChatRoomsPresenter @Inject constructor(
    private val view: ChatRoomsView,
    private val strategy: CancelStrategy,
    private val localRepository: LocalRepository,
    private val navigator: MainNavigator,
    private val serverInteractor: GetCurrentServerInteractor,
    private val getChatRoomsInteractor: GetChatRoomsInteractor,
    private val saveChatRoomsInteractor: SaveChatRoomsInteractor,
    private val refreshSettingsInteractor: RefreshSettingsInteractor,
    private val settingsRepository: SettingsRepository,
    private val managerFactory: ConnectionManagerFactory
) {
    private val currentServer get() = serverInteractor.get()!!
    private val client get() = managerFactory.create(currentServer).client

    /** The rooms the user is in, from the server. */
    fun loadChatRooms() = launchUI(strategy) {
        view.showLoading()
        try {
            val rooms = client.chatRooms()
            // Saved before being shown, so chatRoomsByName and the room screen later search this
            // same list.
            saveChatRoomsInteractor.save(currentServer, rooms)
            view.updateChatRooms(rooms)
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }

    /** The user's rooms whose name holds [query]. */
    fun chatRoomsByName(query: String) = view.updateChatRooms(
        getChatRoomsInteractor.get(currentServer).filter { it.name.orEmpty().contains(query, ignoreCase = true) })

    fun loadChatRoom(room: Room) = navigator.toChatRoom(room, localRepository)

    /** Creates a channel of that name unless a room has it already; the list then shows it. */
    fun createChannel(name: String) = launchUI(strategy) {
        try {
            // Any RocketChatException from the lookup counts as no such room, so creation is still
            // tried; other exceptions reach the outer catch.
            val exists = try {
                isRoomExists(client, name)
            } catch (e: RocketChatException) {
                false // the server knows no room of that name
            }
            if (exists) return@launchUI view.showChannelExists(name)
            val result = onCallerThread { createChannel(client, roomName = name) }
            // A failed result is rethrown into the outer catch and shown as an error.
            if (!result.success) throw result.exception!!
            // Reloading the whole list from the server is what makes the new channel appear.
            loadChatRooms()
        } catch (e: Exception) {
            view.showError(e)
        }
    }
}
