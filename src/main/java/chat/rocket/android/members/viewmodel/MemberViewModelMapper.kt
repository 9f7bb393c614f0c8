package chat.rocket.android.members.viewmodel

import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.common.model.User
import javax.inject.Inject

/** A member as the members list shows them: the shown name (the real name where the server says so) and the avatar. */
data class MemberViewModel(val userId: String, val username: String?, val displayName: String, val avatarUri: String)

class MemberViewModelMapper @Inject constructor(
    private val serverInteractor: GetCurrentServerInteractor,
    private val getSettingsInteractor: GetSettingsInteractor
) {
    fun mapToMemberViewModelList(members: List<User>): List<MemberViewModel> {
        val server = serverInteractor.get()!!
        val realName = getSettingsInteractor.get(server)?.get("UI_Use_Real_Name") == true
        return members.map {
            val displayName = (if (realName) it.name else null) ?: it.username ?: ""
            MemberViewModel(it.id, it.username, displayName, "$server/avatar/${it.username}")
        }
    }
}
