package chat.rocket.android.chatroom.viewmodel

import android.content.Context
import chat.rocket.android.helper.MessageParser
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.core.TokenRepository
import javax.inject.Inject

/** Makes the messages' list items (with the chat room screen). */
class ViewModelMapper @Inject constructor(
    private val context: Context,
    private val parser: MessageParser,
    private val messagesRepository: MessagesRepository,
    private val tokenRepository: TokenRepository,
    private val localRepository: LocalRepository,
    private val serverInteractor: GetCurrentServerInteractor,
    private val getSettingsInteractor: GetSettingsInteractor
)
