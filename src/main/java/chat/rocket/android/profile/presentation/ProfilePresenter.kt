/*
 * Reads and edits the logged-in user's profile on the current server. Both operations show the
 * spinner, fetch the user with me() and hide the spinner in finally. Any failure, including having
 * no current server, goes to the view's error display.
 */
package chat.rocket.android.profile.presentation

import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.profile.presentation.ProfileView
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.android.util.extensions.onCallerThread
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.updateMyself
import chat.rocket.core.internal.rest.updateProfile
import javax.inject.Inject

class ProfilePresenter @Inject constructor(
    private val view: ProfileView,
    private val strategy: CancelStrategy,
    private val serverInteractor: GetCurrentServerInteractor,
    private val factory: RocketChatClientFactory,
    private val localRepository: LocalRepository
) {
    /**
     * A getter, so each use looks up the current server again; the factory returns its cached
     * client for the same URL.
     */
    private val client get() = factory.create(serverInteractor.get()!!)

    fun loadUserProfile() = launchUI(strategy) {
        view.showLoading()
        try {
            val me = client.me()
            // Only the first e-mail address is shown, and a user with none gets null.
            view.showProfile(me.name, me.username, me.emails?.firstOrNull()?.address)
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }

    fun updateUserProfile(name: String, username: String, email: String) = launchUI(strategy) {
        view.showLoading()
        try {
            val me = client.me()
            // Username and e-mail are always sent whether or not they changed; the name is sent
            // only when it differs from the stored one.
            onCallerThread { updateMyself(client, username, email) }
            if (name != me.name) client.updateProfile(me.id, name = name)
            // the stored user logs in by its new username from now on
            if (localRepository.get("anon_user_name") == me.username) localRepository.save("anon_user_name", username)
            // Saved only after the server calls succeed, so a failure above skips every local
            // write.
            localRepository.save(LocalRepository.CURRENT_USERNAME_KEY, username)
            view.showProfile(name, username, email)
            view.showProfileSuccessfullyUpdatedMessage()
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }
}
