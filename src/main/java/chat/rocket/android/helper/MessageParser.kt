/*
 * Injected wrapper that renders markdown into styled text with Markwon and the
 * SpannableConfiguration from AppModule.
 */
package chat.rocket.android.helper

import android.app.Application
import ru.noties.markwon.Markwon
import ru.noties.markwon.SpannableConfiguration
import javax.inject.Inject

/** Turns a message's markdown into styled text. */
class MessageParser @Inject constructor(
    private val context: Application,
    private val configuration: SpannableConfiguration
) {
    fun renderMarkdown(text: String): CharSequence = Markwon.markdown(configuration, text)
}
