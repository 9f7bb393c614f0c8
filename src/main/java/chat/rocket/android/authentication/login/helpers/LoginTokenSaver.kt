/*
 * Runs after a successful login: it stores the token under its server, then the username and the
 * oauth_user flag in local storage. Last, it registers any push token saved earlier with the
 * server, through the client that just logged in.
 */
package chat.rocket.android.authentication.login.helpers

import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.registerPushToken
import timber.log.Timber
import javax.inject.Inject

/** Keeps what a login gave: the server's token, the username, whether it was an OAuth login; registers the push token. */
class LoginTokenSaver @Inject constructor(
    private val multiServerRepository: MultiServerTokenRepository,
    private val localRepository: LocalRepository,
    private val serverInteractor: GetCurrentServerInteractor
) {
    /**
     * server is the key the token is kept under, so a later login to the same server replaces it;
     * a null username is passed to the local store as is.
     */
    suspend fun saveToken(server: String, token: TokenModel, username: String?, client: RocketChatClient, oauthUser: Boolean) {
        multiServerRepository.save(server, token)
        localRepository.save(LocalRepository.CURRENT_USERNAME_KEY, username)
        localRepository.saveBool("oauth_user", oauthUser)
        // Runs only when a push token was saved before. A failed registration is logged at debug
        // level and caught here, so the login still counts as done.
        localRepository.get(LocalRepository.KEY_PUSH_TOKEN)?.let {
            try {
                client.registerPushToken(it)
            } catch (e: Exception) {
                Timber.d(e, "Error registering the push token")
            }
        }
    }
}
