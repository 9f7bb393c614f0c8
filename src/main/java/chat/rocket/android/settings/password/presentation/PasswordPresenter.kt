/*
 * Changes the logged-in user's password on the current server. The spinner is shown first and
 * hidden in finally. The presenter fetches the user's id with me() and then sends only the
 * password in a profile update. It reports success, or passes any failure, including having no
 * current server, to the view.
 */
package chat.rocket.android.settings.password.presentation

import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.settings.password.presentation.PasswordView
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.updateProfile
import javax.inject.Inject

class PasswordPresenter @Inject constructor(
    private val view: PasswordView,
    private val strategy: CancelStrategy,
    private val serverInteractor: GetCurrentServerInteractor,
    private val factory: RocketChatClientFactory
) {
    fun updatePassword(password: String) = launchUI(strategy) {
        view.showLoading()
        try {
            val client = factory.create(serverInteractor.get()!!)
            client.updateProfile(client.me().id, password = password)
            view.showPasswordSuccessfullyUpdatedMessage()
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }
}
