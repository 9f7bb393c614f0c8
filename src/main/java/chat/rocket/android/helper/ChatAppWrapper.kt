/*
 * Contract for the host Application. defaultServerUrl reads its remote config when the Application
 * implements it, and ChatRoomsActivity casts to it to reach the app's preferences.
 */
package chat.rocket.android.helper

import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper

/** What the chat needs from the app's Application class. */
interface ChatAppWrapper {
    val chatRemoteConfig: ChatRemoteConfig

    fun getChatSharedPrefs(): ChatSharedPrefsWrapper
}
