package chat.rocket.android.helper

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper
import ru.noties.markwon.Markwon
import ru.noties.markwon.SpannableConfiguration
import javax.inject.Inject

object UrlHelper {
    fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()
}

object NetworkHelper {
    /** Whether this device has a connected network, as its ConnectivityManager reports it. */
    suspend fun hasInternetAccess(): Boolean {
        val manager = RocketChatApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

/** Turns a message's markdown into styled text. */
class MessageParser @Inject constructor(
    private val context: Application,
    private val configuration: SpannableConfiguration
) {
    fun renderMarkdown(text: String): CharSequence = Markwon.markdown(configuration, text)
}

/** What the chat needs from the app's Application class. */
interface ChatAppWrapper {
    val chatRemoteConfig: ChatRemoteConfig

    fun getChatSharedPrefs(): ChatSharedPrefsWrapper
}
