/*
 * Validates a server URL, checks internet access, refreshes the server's settings, saves it as the
 * current server and moves to login. A failure in refresh or save skips navigation and shows the
 * exception message, or a generic error when it has none. Once loading has been shown, it is
 * hidden in every outcome.
 */
package chat.rocket.android.authentication.server.presentation

import chat.rocket.android.authentication.presentation.AuthenticationNavigator
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.helper.NetworkHelper
import chat.rocket.android.helper.UrlHelper
import chat.rocket.android.server.domain.RefreshSettingsInteractor
import chat.rocket.android.server.domain.SaveCurrentServerInteractor
import chat.rocket.android.util.extensions.launchUI

import javax.inject.Inject

class ServerPresenter @Inject constructor(
    private val view: ServerView,
    private val strategy: CancelStrategy,
    private val navigator: AuthenticationNavigator,
    private val serverInteractor: SaveCurrentServerInteractor,
    private val refreshSettingsInteractor: RefreshSettingsInteractor
) {

    fun connect(server: String) {
        // connect if its a valid url
        if (!UrlHelper.isValidUrl(server)) {
            view.showInvalidServerUrlMessage()
        } else {
            launchUI(strategy) {
                if (!NetworkHelper.hasInternetAccess()) {
                    view.showNoInternetConnection()
                    // Returning before showLoading means the finally block, and so hideLoading,
                    // never runs on this path.
                    return@launchUI
                }
                view.showLoading()
                try {
                    refreshSettingsInteractor.refresh(server)
                    serverInteractor.save(server)
                    // Reached only if both refresh and save succeed.
                    navigator.toLogin()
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
}
