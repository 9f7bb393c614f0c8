/*
 * Stores a server's room list by handing it straight to the chat rooms repository.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.model.Room
import javax.inject.Inject

class SaveChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository) {
    fun save(url: String, rooms: List<Room>) = repository.save(url, rooms)
}
