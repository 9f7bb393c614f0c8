/*
 * Loads one room's pinned messages from the server and hands them to the view as list items mapped
 * by ViewModelMapper. The room type arrives as its code string and is turned back into a type
 * before the call. Errors, including having no current server, go to view.showError.
 */
package chat.rocket.android.chatroom.presentation

import chat.rocket.android.chatroom.presentation.PinnedMessagesView
import chat.rocket.android.chatroom.viewmodel.ViewModelMapper
import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.server.domain.GetChatRoomsInteractor
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.internal.rest.getRoomPinnedMessages
import chat.rocket.core.internal.rest.getRoomType
import javax.inject.Inject

class PinnedMessagesPresenter @Inject constructor(
    private val view: PinnedMessagesView,
    private val strategy: CancelStrategy,
    private val serverInteractor: GetCurrentServerInteractor,
    private val roomsInteractor: GetChatRoomsInteractor,
    private val mapper: ViewModelMapper,
    private val factory: RocketChatClientFactory,
    private val getSettingsInteractor: GetSettingsInteractor
) {
    /** Shows the room's pinned messages, newest first; [chatRoomType] is the room type's code ("c" for a channel). */
    fun loadPinnedMessages(chatRoomId: String, chatRoomType: String) = launchUI(strategy) {
        try {
            // The client comes straight from RocketChatClientFactory and is made for the current
            // server on each load.
            val client = factory.create(serverInteractor.get()!!)
            // getRoomType turns the code string back into a room type, so the code must be one the
            // library knows, such as RoomType.code as passed by ChatRoomPresenter.
            view.showPinnedMessages(mapper.map(client.getRoomPinnedMessages(chatRoomId, getRoomType(chatRoomType))))
        } catch (e: Exception) {
            view.showError(e)
        }
    }
}
