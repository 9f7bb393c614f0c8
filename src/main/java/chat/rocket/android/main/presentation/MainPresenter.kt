/*
 * Presenter behind the main screen. Navigation calls go straight to MainNavigator,
 * clearLastChatRoom empties the last-room keys, and logout runs in a coroutine tied to the
 * activity's CancelStrategy before it tells MainView.
 */
package chat.rocket.android.main.presentation

import chat.rocket.android.chatroom.ui.EXTRA_ROOM_ID
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_NAME
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.main.presentation.MainNavigator
import chat.rocket.android.main.presentation.MainView
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.internal.rest.logout
import timber.log.Timber
import javax.inject.Inject

class MainPresenter @Inject constructor(
    private val view: MainView,
    private val strategy: CancelStrategy,
    private val navigator: MainNavigator,
    private val serverInteractor: GetCurrentServerInteractor,
    private val localRepository: LocalRepository,
    private val managerFactory: ConnectionManagerFactory,
    private val factory: RocketChatClientFactory
) {
    fun toChatList() = navigator.toChatList()

    fun toPopular() = navigator.toPopular()

    fun toUserProfile() = navigator.toUserProfile()

    fun toSettings() = navigator.toSettings()

    /** The room list is on the screen: no room is open to come back to. */
    fun clearLastChatRoom() {
        localRepository.save(EXTRA_ROOM_ID, null)
        localRepository.save(EXTRA_ROOM_NAME, null)
    }

    /** Revokes the login on the server and forgets the stored user. */
    fun logout() = launchUI(strategy) {
        try {
            // With no current server the !! throws, and the catch below logs that like any failed
            // server call.
            factory.create(serverInteractor.get()!!).logout()
        } catch (e: Exception) {
            Timber.d(e, "Error logging out")
        }
        // Local sign-out goes on even when the server call failed: the anonymous user's name and
        // password and the OAuth flag are cleared before the view leaves.
        localRepository.save("anon_user_name", null)
        localRepository.save("anon_pass", null)
        localRepository.saveBool("oauth_user", false)
        view.onLogout()
    }
}
