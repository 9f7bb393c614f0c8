/*
 * Keeps the current server URL in SharedPreferences under one key. apply writes to disk in the
 * background, but later reads already see the new value, and get gives null until a URL is saved.
 */
package chat.rocket.android.server.infraestructure

import android.content.SharedPreferences
import chat.rocket.android.server.domain.CurrentServerRepository

class SharedPrefsCurrentServerRepository(private val preferences: SharedPreferences) : CurrentServerRepository {
    override fun save(url: String) = preferences.edit().putString(CURRENT_SERVER_KEY, url).apply()

    override fun get(): String? = preferences.getString(CURRENT_SERVER_KEY, null)

    private companion object {
        const val CURRENT_SERVER_KEY = "current_server"
    }
}
