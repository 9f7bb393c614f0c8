package chat.rocket.android.infrastructure

import android.content.SharedPreferences

/** Small values kept on the device: the anonymous user's name and password, flags, the push token. */
interface LocalRepository {
    fun get(key: String): String?
    fun save(key: String, value: String?)
    fun getBool(key: String): Boolean
    fun saveBool(key: String, value: Boolean)

    companion object {
        const val KEY_PUSH_TOKEN = "KEY_PUSH_TOKEN"
        const val CURRENT_USERNAME_KEY = "username"
    }
}

class SharedPrefsLocalRepository(private val preferences: SharedPreferences) : LocalRepository {
    override fun get(key: String): String? = preferences.getString(key, null)

    override fun save(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getBool(key: String): Boolean = preferences.getBoolean(key, false)

    override fun saveBool(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
