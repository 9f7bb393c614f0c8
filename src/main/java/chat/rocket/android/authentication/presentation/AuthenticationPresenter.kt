/*
 * Presenter of the authentication activity: Dagger hands it the view, the navigator, the
 * current-server interactor and the token, settings and local repositories.
 */
package chat.rocket.android.authentication.presentation

import chat.rocket.android.authentication.ui.AuthenticationView
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.core.TokenRepository
import javax.inject.Inject

/**
 * The class has no body, so the injected dependencies are only held here.
 */
class AuthenticationPresenter @Inject constructor(
    private val view: AuthenticationView,
    private val navigator: AuthenticationNavigator,
    private val getCurrentServerInteractor: GetCurrentServerInteractor,
    private val multiServerRepository: MultiServerTokenRepository,
    private val settingsRepository: SettingsRepository,
    private val tokenRepository: TokenRepository,
    private val localRepository: LocalRepository
)
