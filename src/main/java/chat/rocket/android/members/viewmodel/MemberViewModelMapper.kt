/*
 * Turns server users into member rows. The current server and its stored settings are read once
 * per call and shared by every row. The settings feed displayName to choose the shown name, and
 * each avatar address is the server URL followed by /avatar/ and the username.
 */
package chat.rocket.android.members.viewmodel

import chat.rocket.android.chatroom.viewmodel.displayName
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.common.model.User
import javax.inject.Inject

class MemberViewModelMapper @Inject constructor(
    private val serverInteractor: GetCurrentServerInteractor,
    private val getSettingsInteractor: GetSettingsInteractor
) {
    fun mapToMemberViewModelList(members: List<User>): List<MemberViewModel> {
        val server = serverInteractor.get()!!
        val settings = getSettingsInteractor.get(server)
        return members.map {
            MemberViewModel(it.id, it.username, displayName(settings, it.name, it.username), "$server/avatar/${it.username}")
        }
    }
}
