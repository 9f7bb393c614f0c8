/*
 * Loads a room's member list from the current server and hands it to the view. The presenter takes
 * the shared client for the current server URL and asks for members from offset 0 up to [count].
 * It turns the users into view models through the mapper and calls showMembers; any failure on
 * that path goes to the view's error display instead.
 */
package chat.rocket.android.members.presentation

import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.members.presentation.MembersNavigator
import chat.rocket.android.members.presentation.MembersView
import chat.rocket.android.members.viewmodel.MemberViewModelMapper
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.internal.rest.getMembers
import chat.rocket.core.internal.rest.getRoomType
import javax.inject.Inject

class MembersPresenter @Inject constructor(
    private val view: MembersView,
    private val navigator: MembersNavigator,
    private val strategy: CancelStrategy,
    private val serverInteractor: GetCurrentServerInteractor,
    private val factory: RocketChatClientFactory,
    private val mapper: MemberViewModelMapper
) {
    /** Shows the room's first [count] members; [chatRoomType] is the room type's code ("c" for a channel). */
    fun loadChatRoomsMembers(chatRoomId: String, chatRoomType: String, count: Int = 60) = launchUI(strategy) {
        try {
            // With no current server, !! throws inside the try, so the user sees showError instead
            // of a crash.
            val client = factory.create(serverInteractor.get()!!)
            val members = client.getMembers(chatRoomId, getRoomType(chatRoomType), 0, count)
            view.showMembers(mapper.mapToMemberViewModelList(members))
        } catch (e: Exception) {
            view.showError(e)
        }
    }
}
