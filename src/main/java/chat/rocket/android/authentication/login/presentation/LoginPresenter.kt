/*
 * Presenter behind the login screen. It runs the login in a UI coroutine tied to the
 * CancelStrategy, so the work is cancelled with the fragment's lifecycle. The loading indicator is
 * shown first and always hidden in finally. On success, LoginTokenSaver stores the token and
 * username and the navigator opens the room list. A two-factor exception sends the same
 * credentials on to the code screen, and any other failure is shown on the view.
 */
package chat.rocket.android.authentication.login.presentation

import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.authentication.login.helpers.LoginTokenSaver
import chat.rocket.android.authentication.login.presentation.LoginView
import chat.rocket.android.authentication.presentation.AuthenticationNavigator
import chat.rocket.android.core.behaviours.showError
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatTwoFactorException
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import javax.inject.Inject

class LoginPresenter @Inject constructor(
    private val view: LoginView,
    private val strategy: CancelStrategy,
    private val navigator: AuthenticationNavigator,
    private val multiServerRepository: MultiServerTokenRepository,
    private val localRepository: LocalRepository,
    private val settingsInteractor: GetSettingsInteractor,
    private val serverInteractor: GetCurrentServerInteractor,
    private val factory: RocketChatClientFactory,
    private val loginTokenSaver: LoginTokenSaver
) {
    /** Logs in to the current server; an account with two-factor login asks for its code next. */
    fun authenticate(usernameOrEmail: String, password: String) = launchUI(strategy) {
        view.showLoading()
        try {
            // Throws when no server is current; the exception falls to the generic catch below and
            // is shown as an error.
            val server = serverInteractor.get()!!
            val client = factory.create(server)
            // This call throws RocketChatTwoFactorException when the account needs a code, so
            // nothing below it runs in that case.
            val token = client.login(usernameOrEmail, password)
            // The user's own account, not the anonymous one: the next start resumes it by its token.
            loginTokenSaver.saveToken(server, TokenModel(token.userId, token.authToken), client.me().username, client, true)
            navigator.toChatRooms(true)
        } catch (e: RocketChatTwoFactorException) {
            navigator.toTwoFA(usernameOrEmail, password)
        } catch (e: Exception) {
            view.showError(e)
        } finally {
            view.hideLoading()
        }
    }
}
