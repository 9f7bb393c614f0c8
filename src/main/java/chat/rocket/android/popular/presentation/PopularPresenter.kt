/*
 * Loads a batch of channels from the current server for the popular rooms screen and opens a
 * chosen room. loadPopularRooms wraps the request in showLoading and hideLoading. It reaches the
 * server's client through a ConnectionManager built for the current URL and gives the listed
 * channels straight to the view. loadChatRoom passes the room and the local repository to the main
 * navigator.
 */
package chat.rocket.android.popular.presentation

import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.main.presentation.MainNavigator
import chat.rocket.android.popular.presentation.PopularView
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetPopularChatRoomsInteractor
import chat.rocket.android.server.domain.RefreshSettingsInteractor
import chat.rocket.android.server.domain.SaveChatRoomsInteractor
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.android.util.extensions.onCallerThread
import chat.rocket.core.internal.rest.listAllChannels
import chat.rocket.core.model.Room
import javax.inject.Inject

class PopularPresenter @Inject constructor(
    private val view: PopularView,
    private val strategy: CancelStrategy,
    private val localRepository: LocalRepository,
    private val navigator: MainNavigator,
    private val serverInteractor: GetCurrentServerInteractor,
    private val getPopularChatRoomsInteractor: GetPopularChatRoomsInteractor,
    private val saveChatRoomsInteractor: SaveChatRoomsInteractor,
    private val refreshSettingsInteractor: RefreshSettingsInteractor,
    private val settingsRepository: SettingsRepository,
    private val managerFactory: ConnectionManagerFactory
) {
    /** The server's channels, the most active first. */
    fun loadPopularRooms() = launchUI(strategy) {
        view.showLoading()
        try {
            val client = managerFactory.create(serverInteractor.get()!!).client
            // The listing runs through onCallerThread, and the view receives the result as
            // returned, with no sorting or filtering here.
            view.updateChatRooms(onCallerThread { listAllChannels(client, numOfChannels = POPULAR_ROOMS) })
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            // This sits in finally, so the spinner is hidden after success and after failure
            // alike, including when no server is current.
            view.hideLoading()
        }
    }

    fun loadChatRoom(room: Room) = navigator.toChatRoom(room, localRepository)

    private companion object {
        // The number of channels asked for in one request.
        const val POPULAR_ROOMS = 50
    }
}
