/*
 * Validates a server URL, refreshes that server's settings, saves it as the current server, then
 * picks where the user goes from locally stored flags and a check of the current account on the
 * server. A user flagged as OAuth who has a username on the server goes straight to chat. A stored
 * anonymous name leads to a login with its stored password. Otherwise anonymous sign-up starts,
 * and its callbacks either open chat or close the activity. The presenter also reads and writes
 * the privacy-policy consent flag.
 */
package chat.rocket.android.authentication.server.presentation

import chat.rocket.android.authentication.presentation.AuthenticationNavigator
import chat.rocket.android.authentication.server.presentation.anonymous.AnonyUserCallback
import chat.rocket.android.authentication.server.presentation.anonymous.AnonymousSignupManager
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.crashreporter.CrashReporterImpl
import chat.rocket.android.helper.NetworkHelper
import chat.rocket.android.helper.UrlHelper
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.RefreshSettingsInteractor
import chat.rocket.android.server.domain.SaveCurrentServerInteractor
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import app.config.PrivacyPolicyChecker

import javax.inject.Inject

class OzviServerPresenter @Inject constructor(
    private val view: ServerView,
    private val strategy: CancelStrategy,
    private val navigator: AuthenticationNavigator,
    private val serverInteractor: SaveCurrentServerInteractor,
    private val getServerInteractor: GetCurrentServerInteractor,
    private val localRepository: LocalRepository,
    private val factory: ConnectionManagerFactory,
    private val anonymousSignupManager: AnonymousSignupManager,
    private val refreshSettingsInteractor: RefreshSettingsInteractor
) : AnonyUserCallback {



    /**
     * An invalid URL is rejected before any coroutine starts. The internet check and all later
     * steps run inside launchUI under the cancel strategy, so loading is shown only once internet
     * access is confirmed.
     */
    fun connect(server: String) {
        // connect if its a valid url
        if (!UrlHelper.isValidUrl(server)) {
            view.showInvalidServerUrlMessage()
        } else {
            launchUI(strategy) {
                if (!NetworkHelper.hasInternetAccess()) {
                    view.showNoInternetConnection()
                    return@launchUI

                }
                view.showLoading()
                try {
                    refreshSettingsInteractor.refresh(server)
                    serverInteractor.save(server)
                    // The !! throws if nothing was stored. The outer catch then shows the
                    // exception's message, or the generic error if it has none, and finally hides
                    // loading.
                    val currentServer = getServerInteractor.get()!!
                    val manager = factory.create(currentServer)
                    val client = manager.client
                    val anonymousUserName : String? = localRepository.get("anon_user_name")
                    // This is read before the me() check, so the branch below uses the flag's
                    // earlier value even when that check clears it.
                    val oAuthUser = localRepository.getBool("oauth_user")
                    var validUsernamePresent : Boolean = false
                    // Any failure of me() is swallowed here instead of aborting connect: it only
                    // clears the OAuth flag and leaves validUsernamePresent false.
                    try {
                        val result = client.me()
                        if (result.username != null) {
                            validUsernamePresent= true
                        } else {
                            localRepository.saveBool("oauth_user", false)
                        }
                    } catch (e: Exception) {
                        localRepository.saveBool("oauth_user", false)
                    }

                    when {
                        // Branch order matters: an OAuth user with a username wins even if an
                        // anonymous name is also stored. For example, oauth_user true but a null
                        // username from me() falls through to the anonymous or sign-up branch.
                        oAuthUser && validUsernamePresent -> {
                            handleOAuthUser()
                            directUserToChat()
                        }
                        anonymousUserName != null -> handleAnonymousUser(client, anonymousUserName)
                        else -> handleUserIsNothing()
                    }
                } catch (exception: Exception) {
                    exception.message?.let {
                        view.showMessage(it)
                    } ?: run {
                        view.showGenericErrorMessage()
                    }
                } finally {
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * User not registered ! Who is this ?
     */

    private fun handleUserIsNothing() {
        CrashReporterImpl.reportFabric("user is nothing. Connecting")
        // This presenter is passed as the callback, so onAnonyUserMade or
        // onAnonyUserCreationCanceled decides what happens after sign-up.
        anonymousSignupManager.iniAnnonySignUp(view.activityView, this)

    }

    private suspend fun handleAnonymousUser(client: RocketChatClient, userName: String) {
        CrashReporterImpl.reportFabric("connecting anonymous user")

        // The !! expects a password stored alongside the name; if it is absent, the exception
        // reaches connect's catch and an error is shown.
        val password: String = localRepository.get("anon_pass")!!
        // A failed login also propagates to connect's catch, so navigation to chat happens only
        // after login succeeds.
        client.login(userName, password)
        directUserToChat()
    }


    private fun handleOAuthUser() {
        CrashReporterImpl.reportFabric("connecting OAuth user")
    }

    fun enforceRemoteConfigUpdates(remoteConfig: ChatRemoteConfig) {
        // The check is given the same local repository that holds the consent flag.
        PrivacyPolicyChecker.checkPrivacyPolicy(localRepository,remoteConfig)
    }


    override fun onAnonyUserMade() {
        directUserToChat()
    }

    /**
     * A specific room opens only when both the stored id and the stored name exist; if either is
     * missing, the room list opens instead.
     */
    private fun directUserToChat() {
        val roomId = localRepository.get("chat.rocket.android.EXTRA_ROOM_ID")
        val roomName = localRepository.get("chat.rocket.android.EXTRA_ROOM_NAME")
        if (roomId != null && roomName != null) {
            navigator.toChatRoom(roomId, roomName)
        } else {
            navigator.toChatRooms(true)
        }
    }

    /**
     * Reads the flag that setConsentToTermsOfService writes; getBool's result when the flag was
     * never saved decides the first-run answer.
     */
    fun isConsentToTermsOfService() =
        localRepository.getBool("privacy_policy_consented")


    fun setConsentToTermsOfService(consented: Boolean) {
        localRepository.saveBool("privacy_policy_consented", consented)
    }

    override fun onAnonyUserCreationCanceled() {
        // Cancelling anonymous sign-up closes the hosting activity instead of leaving the user on
        // this screen.
        view.activityView.finish()
    }


}
