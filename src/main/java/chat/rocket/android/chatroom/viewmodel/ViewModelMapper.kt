/*
 * Turns server messages into list items. The public function picks a sender's display name from
 * the server settings. The mapper reads those settings and the signed-in user's id once per list,
 * then builds each item from them.
 */
package chat.rocket.android.chatroom.viewmodel

import android.content.Context
import android.text.TextUtils
import android.text.format.DateFormat
import chat.rocket.android.helper.MessageParser
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.GetSettingsInteractor
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.PublicSettings
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.core.TokenRepository
import chat.rocket.core.model.Message
import javax.inject.Inject

/** The name a user shows under: the real name where the server's [settings] say so, else the username. */
fun displayName(settings: PublicSettings?, name: String?, username: String?): String =
    (if (settings?.get("UI_Use_Real_Name") == true) name else null) ?: username ?: ""

/** Makes the messages' list items: the sender's shown name, the time, the rendered markdown and the reactions. */
class ViewModelMapper @Inject constructor(
    private val context: Context,
    private val parser: MessageParser,
    private val messagesRepository: MessagesRepository,
    private val tokenRepository: TokenRepository,
    private val localRepository: LocalRepository,
    private val serverInteractor: GetCurrentServerInteractor,
    private val getSettingsInteractor: GetSettingsInteractor
) {
    fun map(messages: List<Message>): List<MessageViewModel> {
        // Read once per list, not per message. With no current server the settings are null, and
        // displayName falls back to usernames.
        val settings = serverInteractor.get()?.let { getSettingsInteractor.get(it) }
        val userId = tokenRepository.get()?.userId
        return messages.map { map(it, settings, userId) }
    }

    private fun map(message: Message, settings: PublicSettings?, userId: String?): MessageViewModel {
        val sender = displayName(settings, message.sender?.name, message.sender?.username)
        // The ISO 8601 timestamp is converted and formatted in the device's 12- or 24-hour style.
        val time = DateFormat.getTimeFormat(context).format(CalendarISO8601Converter().toTimestamp(message.timestamp))
        val reactions = message.reactions.orEmpty().map { (shortname, reaction) ->
            ReactionViewModel(message.id, shortname, reaction.usernames)
        }
        // A message counts as the user's own only when both ids are known and equal, so with no
        // token every message counts as someone else's.
        val own = message.sender?.id != null && message.sender.id == userId
        val text = parser.renderMarkdown(message.message)
        // A file's name follows the text on a new line. With empty text the name stands alone:
        // text "" and file "a.png" give just "a.png".
        val content = message.file?.let { TextUtils.concat(text, if (text.isEmpty()) "" else "\n", it.name) } ?: text
        return MessageViewModel(message, sender, time, content, own, reactions)
    }
}
