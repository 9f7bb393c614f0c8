package chat.rocket.android.server.domain

import javax.inject.Inject

/** The popular rooms (read with the popular rooms screen). */
class GetPopularChatRoomsInteractor @Inject constructor(private val repository: ChatRoomsRepository)
