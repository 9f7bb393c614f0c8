/*
 * Key-value store contract for small strings and flags. Keys are plain strings, so any caller
 * using the same key shares its value.
 */
package chat.rocket.android.infrastructure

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
