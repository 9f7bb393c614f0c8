package chat.rocket.android.popular.presentation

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
)
