/*
 * Presenter behind the two-factor screen: it repeats the login with the code added, in a UI
 * coroutine cancelled through the CancelStrategy. The loading indicator is always hidden in
 * finally. On success, a LoginTokenSaver built from its own repositories stores the token and the
 * room list opens. Every failure, a wrong code included, is shown on the view, and the user stays
 * on this screen.
 */
package chat.rocket.android.authentication.twofactor.presentation

import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.authentication.login.helpers.LoginTokenSaver
import chat.rocket.android.authentication.presentation.AuthenticationNavigator
import chat.rocket.android.authentication.twofactor.presentation.TwoFAView
import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import javax.inject.Inject

class TwoFAPresenter @Inject constructor(
    private val view: TwoFAView,
    private val strategy: CancelStrategy,
    private val navigator: AuthenticationNavigator,
    private val multiServerRepository: MultiServerTokenRepository,
    private val localRepository: LocalRepository,
    private val serverInteractor: GetCurrentServerInteractor,
    private val factory: RocketChatClientFactory
) {
    /** Logs in with the account's two-factor code, and keeps the token as a login does (the push token registered). */
    fun authenticate(usernameOrEmail: String, password: String, code: String) = launchUI(strategy) {
        view.showLoading()
        try {
            // Throws when no server is current; the generic catch then shows it as an error.
            val server = serverInteractor.get()!!
            val client = factory.create(server)
            // Uses the same credentials the login screen sent, now with the code; unlike the
            // login, no two-factor case is caught on its own here.
            val token = client.login(usernameOrEmail, password, code)
            // Built by hand from the same repositories, so it stores exactly what the injected
            // saver stores on the login path.
            LoginTokenSaver(multiServerRepository, localRepository, serverInteractor)
                .saveToken(server, TokenModel(token.userId, token.authToken), client.me().username, client, true)
            navigator.toChatRooms(true)
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }
}
