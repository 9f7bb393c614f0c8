/*
 * Reads the stored rooms for one server URL by delegating straight to the repository.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.model.Room
import javax.inject.Inject

class GetChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository) {
    fun get(url: String): List<Room> = repository.get(url)
}
