/*
 * LocalRepository over one SharedPreferences, where a missing string reads as null and a missing
 * flag as false.
 */
package chat.rocket.android.infrastructure

import android.content.SharedPreferences

class SharedPrefsLocalRepository(private val preferences: SharedPreferences) : LocalRepository {
    override fun get(key: String): String? = preferences.getString(key, null)

    /**
     * Saving null removes the key, which is how callers clear values; apply() updates memory at
     * once and writes to disk later.
     */
    override fun save(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getBool(key: String): Boolean = preferences.getBoolean(key, false)

    override fun saveBool(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
